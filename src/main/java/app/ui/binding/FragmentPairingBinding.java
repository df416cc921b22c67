package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnelia.calvono.R;

import app.ui.pairing.PairingFragmentCallbacks;
import com.zalnelia.calvono.ui.aadock.pairing.PairingFragment;

/**
 * Binding for the pairing screen: its five buttons call the five PairingFragmentCallbacks
 * handlers; the menu image calls onCancelClick; a text shows the status message. Dirty bits: 0x1
 * callbacks replaced, 0x2 first pass, 0x4 status message changed.
 */
public class FragmentPairingBinding extends AppBarBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.abPrimary, 4);
        sViewsWithIds.put(R.id.flContainer, 5);
        sViewsWithIds.put(R.id.ivContainer, 6);
        sViewsWithIds.put(R.id.tbPrimary, 7);
    }
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout rootLayout;
    public final TextView scanButton;
    public final TextView stopButton;
    public final TextView skipButton;
    public final ImageView menuImage;
    public final TextView retryButton;
    public final TextView statusText;
    public final CallbackClickListener[] listeners = new CallbackClickListener[5];

    public FragmentPairingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentPairingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AppBarLayout) bindings[4], (FrameLayout) bindings[5], (ImageView) bindings[6],
                (Toolbar) bindings[7]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scanButton = (TextView) bindings[1];
        this.scanButton.setTag(null);
        this.stopButton = (TextView) bindings[2];
        this.stopButton.setTag(null);
        this.skipButton = (TextView) bindings[3];
        this.skipButton.setTag(null);
        this.menuImage = (ImageView) bindings[6];
        this.retryButton = (TextView) bindings[8];
        this.retryButton.setTag(null);
        this.statusText = (TextView) bindings[9];
        this.statusText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setCallbacks(PairingFragmentCallbacks callbacks) {
        this.callbacks = callbacks;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            View[] views = {scanButton, stopButton, menuImage, retryButton, skipButton};
            for (int i = 0; i < views.length; i++) {
                CallbackClickListener listener = null;
                if (callbacks != null) {
                    listener = listeners[i] == null ? (listeners[i] = new CallbackClickListener(i)) : listeners[i];
                    listener.value = callbacks;
                }
                views[i].setOnClickListener(listener);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<PairingFragment.StatusMessage> status = callbacks != null ? callbacks.getPairingEvents() : null;
            updateRegistration(0, status);
            PairingFragment.StatusMessage message = status != null ? status.get() : null;
            if (message != null) {
                statusText.setText(message.getMessage());
            }
        }
    }

    /**
     * Calls one handler: 0 scan, 1 stop, 2 cancel, 3 retry, 4 skip.
     */
    public static class CallbackClickListener implements View.OnClickListener {
        public final int handler;
        public PairingFragmentCallbacks value;

        public CallbackClickListener(int handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(View view) {
            switch (handler) {
                case 0:
                    value.onScanClick(view);
                    break;
                case 1:
                    value.onStopClick(view);
                    break;
                case 2:
                    value.onCancelClick(view);
                    break;
                case 3:
                    value.onRetryClick2(view);
                    break;
                default:
                    value.onSkipClick(view);
                    break;
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setCallbacks((PairingFragmentCallbacks) variable);
            return true;
        }
        return false;
    }
}
