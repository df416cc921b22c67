package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData;
import com.zalnelia.calvono.R;

import app.feature.ViewExtensionsKt;
import app.notification.detail.NotificationTextSource;

/**
 * Binding for the text notification dialog: close icon, title, text and the first campaign
 * button. Dirty bits: 0x1 title, 0x2 text, 0x4 buttons changed, 0x8 summary replaced, 0x10 first
 * pass.
 */
public class FragmentNotificationDialogTextBinding extends AudioStatusBinding {

    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final MaterialButton actionButton;
    public ActionClickListener actionListener;

    public FragmentNotificationDialogTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private FragmentNotificationDialogTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.actionButton = (MaterialButton) bindings[4];
        this.actionButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setSummary(NotificationTextSource summary) {
        this.status = summary;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0 || localFieldId > 2) {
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
        NotificationTextSource summary = this.status;
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> title = summary != null ? summary.getTitle() : null;
            updateRegistration(0, title);
            TextViewBindingAdapter.setText(this.primaryText, title != null ? title.get() : null);
        }
        if ((dirtyFlags & 0x1AL) != 0) {
            ObservableField<String> description = summary != null ? summary.getDescription2() : null;
            updateRegistration(1, description);
            TextViewBindingAdapter.setText(this.secondaryText, description != null ? description.get() : null);
        }
        if ((dirtyFlags & 0x1CL) != 0) {
            ObservableArrayList<CloudCampaignData.CloudCampaignButtonData> buttons = summary != null ? summary.getButtons() : null;
            updateRegistration(2, buttons);
            ViewExtensionsKt.setButtonLabel(this.actionButton, buttons);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ActionClickListener listener = null;
            if (summary != null) {
                listener = actionListener == null ? (actionListener = new ActionClickListener()) : actionListener;
                listener.value = summary;
            }
            this.actionButton.setOnClickListener(listener);
        }
    }

    public static class ActionClickListener implements View.OnClickListener {
        public NotificationTextSource value;

        @Override
        public void onClick(View view) {
            value.onActionClick(view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
            setSummary((NotificationTextSource) variable);
            return true;
        }
        return false;
    }
}
