/*
 * Binds a retry panel to a ChangeLogStateSource. Its observable connection state decides the
 * title, the message (cancel while scanned, retry otherwise) and the container's click handler,
 * which forwards to onRetryClick. setState, invalidateAll and state changes set bits in
 * mDirtyFlags and request a rebind: 0x1 for value changed, 0x2 for new source and 0x4 for full.
 * executeBindings clears those bits and recomputes everything. The recycler view reaches
 * AbstractRetryListBinding as an id-only view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;

import app.bluetooth.passive.MelnoliaConnectionState;
import app.ui.changelog.state.ChangeLogStateSource;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RetryListBinding extends AbstractRetryListBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view has an id but no bindings, so it takes slot 4 of the mapped array.
        sViewsWithIds.put(R.id.rvContainer, 4);
    }
    // views
    public final LinearLayout rootLayout;
    public final TextView titleView;
    public final FrameLayout containerLayout;
    public final TextView messageView;
    // variables
    public RetryClickListener mClickListener;
    public long mDirtyFlags = -1L;

    @Override
    public void setState(ChangeLogStateSource state) {
        this.state = state;
        synchronized(this) {
            // Bit 0x2 is in both the 0x7 and 0x6 masks, so a new source refreshes the texts and
            // the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChangeLogStateSource state = this.state;
        // 0x7 covers every externally set bit. Bits 0x8 to 0x100 are added only to the local copy
        // during this pass and never reach mDirtyFlags.
        long stateDirtyFlags = dirtyFlags & 0x7L;
        boolean isScanned = false;
        String titleText = null;
        String messageText;
        RetryClickListener clickListener;
        if (stateDirtyFlags != 0) {
            ObservableField connectionState;
            if (state != null) {
                connectionState = state.getState();
            } else {
                connectionState = null;
            }
            // Registers the state observable as local field 0, so its changes arrive in
            // onFieldChange.
            updateRegistration(0, connectionState);
            // instanceof is false for null, so a missing source or an unset value counts as not
            // scanned.
            isScanned = (connectionState != null ? connectionState.get() : null) instanceof MelnoliaConnectionState.ConnectionState.Scanned;
            if (stateDirtyFlags != 0) {
                if (isScanned) {
                    dirtyFlags |= 0x10L | 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L | 0x20L;
                }
            }
            // Bit 0x20 is set only on the not-scanned branch, so notScannedTitle always resolves
            // to no_melnolia_found. Scanned uses the scanning title instead.
            if ((dirtyFlags & 0x20L) != 0) {
                if (isScanned) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // A Scanned state shows the cancel string; any other state, or none, shows retry.
            messageText = this.messageView.getResources().getString(isScanned ? R.string.cancel : R.string.retry);
            // 0x6 is new source 0x2 and full 0x4, so a value change alone (0x1) keeps the
            // installed listener. A null source yields a null listener, which clears the
            // container's click handler below.
            if ((dirtyFlags & 0x6L) != 0 && state != null) {
                clickListener = mClickListener;
                if (clickListener == null) {
                    clickListener = new RetryClickListener();
                    mClickListener = clickListener;
                }
                clickListener.model = state;
            } else {
                clickListener = null;
            }
        } else {
            messageText = null;
            clickListener = null;
        }
        String notScannedTitle = (dirtyFlags & 0x20L) != 0
                ? titleView.getResources().getString(isScanned ? R.string.select_your_melnolia : R.string.no_melnolia_found) : null;
        long titleDirtyFlags = dirtyFlags & 0x7L;
        if (titleDirtyFlags != 0) {
            // When this runs, the block above has also run, so 0x20 is set whenever isScanned is
            // false and notScannedTitle is non-null.
            titleText = isScanned ? titleView.getResources().getString(R.string.scanning) : notScannedTitle;
        }
        if (titleDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
            TextViewBindingAdapter.setText(this.messageView, messageText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.containerLayout.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    public static class RetryClickListener implements android.view.View.OnClickListener{
        public ChangeLogStateSource model;
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to whichever source was bound at the last listener
            // refresh.
            this.model.onRetryClick(view);
        }
    }
    public RetryListBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 to 3 are the bound views and 4 is the recycler view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private RetryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single registration used for the state observable.
        super(bindingComponent, root, 1, (RecyclerView) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.containerLayout = (FrameLayout) bindings[2];
        this.containerLayout.setTag(null);
        this.messageView = (TextView) bindings[3];
        this.messageView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Bit 0x4 alone satisfies both masks, so the first pass fills the texts and the
            // listener.
            mDirtyFlags = 0x4L;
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
        boolean changed = false;
        // Only local field 0, the state observable, exists. A fieldId of 0 is a whole-value change
        // and sets bit 0x1.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 5 matches the id that setState passes to notifyPropertyChanged.
        if (variableId == 5) {
            setState((ChangeLogStateSource) variable);
            return true;
        }
        return false;
    }
}
