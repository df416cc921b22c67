/*
 * Binds a layout whose root is itself a RecyclerView, which the superclass keeps as listView.
 * Nothing is bound to it: setVariable and onFieldChange refuse every input, and executeBindings
 * only clears the pending bit.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;

public class ListBinding extends RecyclerBinding2  {
    public static ListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.fragment_timeline_pager, root, attachToRoot); }

    public long mDirtyFlags = -1L;

    public ListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            , (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]
            );
        this.listView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
                // 0x1 is the only bit this binding uses; hasPendingBindings reports true until the
                // first executeBindings clears it.
                this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
