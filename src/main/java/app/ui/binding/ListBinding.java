package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;

/**
 * Binding whose root is a single RecyclerView. No variables are bound, so g only clears the flags.
 */
public class ListBinding extends RecyclerBinding2  {

    public long mDirtyFlags = -1L;

    public ListBinding(l.l.e bindingComponent, View root) {
        // With no id map, the bindings array has one slot, the root, which is cast straight to
        // RecyclerView.
        super(bindingComponent, root, 0
            , (RecyclerView) ViewDataBinding.o(bindingComponent, root, 1, null)[0]
            );
        this.listView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
                this.mDirtyFlags = 0x1L;
        }
        u();
    }
    @Override
    public boolean p(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void g() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean i() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
