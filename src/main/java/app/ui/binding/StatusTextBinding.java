/*
 * Binds one String, the status, into the text of a CheckBox held by AbstractCheckBoxBinding inside
 * a LinearLayout. setStatus records the value, sets dirty bit 0x1 and requests a rebind, and
 * invalidateAll sets 0x2. executeBindings writes the current status whenever either bit is set.
 * Nothing is observed, so later changes reach the view only through setStatus or setVariable.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class StatusTextBinding extends AbstractCheckBoxBinding  {
    /**
     * Inflates adapter_feedback_query through DataBindingUtil and returns the resulting binding as
     * this type.
     */
    public static StatusTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) { return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalnelia.calvono.R.layout.adapter_feedback_query, root, attachToRoot); }

    public long mDirtyFlags = -1L;
    public final LinearLayout statusLayout;

    @Override
    public void setStatus(String status) {
        this.mStatus = status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 3 is the one setVariable routes to this setter.
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String status = mStatus;
        // Either bit writes the latest status, including null if none was set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, status);
        }
    }

    public StatusTextBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the layout and 1 is the check box.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private StatusTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because the status is a plain String with no observable to register.
        super(bindingComponent, root, 0, (CheckBox) bindings[1]);
        this.statusView.setTag(null);
        this.statusLayout = (LinearLayout) bindings[0];
        this.statusLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // The first pass writes whatever status is set by then.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 3) {
            setStatus((String) variable);
            return true;
        }
        return false;
    }
}
