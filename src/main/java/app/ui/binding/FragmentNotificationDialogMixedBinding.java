package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData;
import com.zalnelia.calvono.R;

import app.feature.ViewExtensionsKt;
import app.notification.detail.NotificationContentSource;

/**
 * Binding for the mixed notification dialog: title, text, image and the first campaign button.
 * Dirty bits: 0x1 title, 0x2 text, 0x4 image, 0x8 buttons changed, 0x10 item replaced, 0x20 first
 * pass.
 */
public class FragmentNotificationDialogMixedBinding extends ImageCardBaseBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.igContainer, 5);
        sViewsWithIds.put(R.id.tbPrimary, 6);
    }
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final MaterialButton actionButton;
    public ActionClickListener actionListener;

    public FragmentNotificationDialogMixedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentNotificationDialogMixedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (ImageView) bindings[1], (CardView) bindings[5], (Toolbar) bindings[6],
                (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.actionButton = (MaterialButton) bindings[4];
        this.actionButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setItem(NotificationContentSource item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0 || localFieldId > 3) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationContentSource item = this.item;
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<String> title = item != null ? item.getTitle() : null;
            updateRegistration(0, title);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableField<String> description = item != null ? item.getDescription2() : null;
            updateRegistration(1, description);
            TextViewBindingAdapter.setText(this.subtitleText, description != null ? description.get() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableField<String> image = item != null ? item.getImages2() : null;
            updateRegistration(2, image);
            ViewExtensionsKt.loadImageUrl(this.imageView, image != null ? image.get() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableArrayList<CloudCampaignData.CloudCampaignButtonData> buttons = item != null ? item.getButtons() : null;
            updateRegistration(3, buttons);
            ViewExtensionsKt.setButtonLabel(this.actionButton, buttons);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ActionClickListener listener = null;
            if (item != null) {
                listener = actionListener == null ? (actionListener = new ActionClickListener()) : actionListener;
                listener.value = item;
            }
            this.actionButton.setOnClickListener(listener);
        }
    }

    public static class ActionClickListener implements View.OnClickListener {
        public NotificationContentSource value;

        @Override
        public void onClick(View view) {
            value.onActionClick(view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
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
            setItem((NotificationContentSource) variable);
            return true;
        }
        return false;
    }
}
