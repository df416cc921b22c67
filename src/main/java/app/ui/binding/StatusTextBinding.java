package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;

/**
 * Binds a status string to statusView. Bit 0x1 marks a new status and bit 0x2 marks the first full
 * bind; the 0x3 mask in g covers both.
 */
public class StatusTextBinding extends AbstractCheckBoxBinding  {

    public long mDirtyFlags = -1L;
    public final LinearLayout statusLayout;

    @Override
    public void setStatus(String status) {
        this.mStatus = status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        e(3);
        u();
    }

    @Override
    public void g() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A status set while binding is running
        // therefore dirties the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String status = mStatus;
        if ((dirtyFlags & 0x3L) != 0) {
            l.i.b.e.O(this.statusView, status);
        }
    }

    public StatusTextBinding(l.l.e bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 2, null));
    }

    private StatusTextBinding(l.l.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1]);
        this.statusView.setTag(null);
        this.statusLayout = (LinearLayout) bindings[0];
        this.statusLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Replaces the -1 initializer with the first-bind bit, which the 0x3 mask includes, so
            // the first pass always writes the text.
            mDirtyFlags = 0x2L;
        }
        u();
    }

    @Override
    public boolean i() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean p(int localFieldId, Object object, int fieldId) {
        // There are no observable fields (local field count 0), so no change notification ever
        // dirties this binding.
        return false;
    }
}
