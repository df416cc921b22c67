/*
 * Binds a layout with title and subtitle text, a close icon and a close button, and tracks four
 * observable sources in local field slots 0 to 3. Field callbacks set one dirty bit per slot (1,
 * 2, 4, 8), and bit 32 marks a full invalidation. executeBindings updates only the views whose
 * mask overlaps the bits it took. setVariable rejects every id, so no variable can be set from
 * outside.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;
import com.google.android.material.button.MaterialButton;

import app.feature.ViewExtensionsKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds a layout of two text views, an image and a button.
 *
 */
public class ImageViewerBinding extends TextCardBinding {

    /**
     * Maps ids of views that carry no binding tag to their slots in the mapped array, here 5 and
     * 6, so mapBindings can place them.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;

    public final ConstraintLayout rootLayout;

    public final ImageView closeIcon;

    public final MaterialButton closeButton;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnClose, 5);
        sViewsWithIds.put(R.id.igContainer, 6);
    }

    public ImageViewerBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 to 4 hold tagged views, and 5 and 6 hold the two views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ImageViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields match the four slots that onFieldChange dispatches.
        super(bindingComponent, root, 4, (ImageView) bindings[5], (CardView) bindings[6],
                (TextView) bindings[3], (TextView) bindings[1]);

        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        closeIcon = (ImageView) bindings[2];
        closeIcon.setTag(null);
        closeButton = (MaterialButton) bindings[4];
        closeButton.setTag(null);
        mTitle.setTag(null);
        mSubtitle.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // Bit 32 lies in every mask used in executeBindings, so the first pass touches every
            // view.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot maps to a handler that sets its own bit; unknown slots return false and
        // schedule nothing.
        switch (localFieldId) {
            case 0:
                return onChangeSourceCloseVisibility((ObservableField) object, fieldId);
            case 1:
                return onChangeSourceTitle((ObservableField) object, fieldId);
            case 2:
                return onChangeSourceCloseText((ObservableArrayList) object, fieldId);
            case 3:
                return onChangeSourceCloseIcon((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSourceCloseVisibility(ObservableField SourceCloseVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSourceTitle(ObservableField SourceTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSourceCloseText(ObservableArrayList SourceCloseText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSourceCloseIcon(ObservableField SourceCloseIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableArrayList SourceCloseText = null;
        ObservableField SourceCloseVisibility = null;
        ObservableField SourceCloseIcon = null;
        ObservableField sourceTitle = null;

        String sourceTitleGet = null;
        String SourceCloseVisibilityGet = null;
        // 0x3f covers bits 1 through 32, so any pending change enters this block.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Each mask pairs one field bit with 0x30. For example, 0x31 reacts to a slot 0 change
            // (1 & 0x31 = 1) or to a full invalidation (32 & 0x31 = 32).
            if ((dirtyFlags & 0x31L) != 0) {
                // updateRegistration points the slot 0 listener at the given observable, or drops
                // it when the value is null.
                updateRegistration(0, SourceCloseVisibility);


            }
            if ((dirtyFlags & 0x32L) != 0) {

                updateRegistration(1, sourceTitle);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                updateRegistration(2, SourceCloseText);


            }
            if ((dirtyFlags & 0x38L) != 0) {
                updateRegistration(3, SourceCloseIcon);


            }
        }
        // View updates reuse the same masks, so a slot 3 change (bit 8) reaches only the close
        // icon.
        if ((dirtyFlags & 0x38L) != 0) {

            ViewExtensionsKt.loadImageUrl(closeIcon, null);
        }
        // 0x30 holds no field bit, so no single field change resets the click listener.
        if ((dirtyFlags & 0x30L) != 0) {

            closeButton.setOnClickListener(null);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            ViewExtensionsKt.setButtonLabel(closeButton, null);
        }
        // Slot 1 drives the title text view.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(mTitle, sourceTitleGet);
        }
        // Slot 0 drives the subtitle text view.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(mSubtitle, SourceCloseVisibilityGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to 32 alone, discarding pending field bits, because a full pass
            // covers them.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are recognised, so every call returns false.
        return false;
    }
}
