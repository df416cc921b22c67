/*
 * Data binding for a layout with a root RelativeLayout and a tv_select_address text view; it
 * declares no variables and observes nothing. The constructor maps two view slots, passes slot 1
 * to AbstractTextBinding, then marks itself pending and requests one bind. executeBindings only
 * clears the flags, so no pass writes anything to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;

public class SelectAddressBinding extends AbstractTextBinding {

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout rootLayout;

    public SelectAddressBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, SelectAddressBinding.sViewsWithIds));
    }

    private SelectAddressBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Zero local observable fields are declared, so nothing is registered and onFieldChange
        // always reports no change.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout)bindings[0]).setTag((Object)null);
        root.setTag(R.id.dataBinding, (Object)this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.tv_select_address, 1);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so any layout variable set on this binding is reported as
        // not handled.
        return false;
    }
}
