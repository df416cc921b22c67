package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData;
import com.zalnelia.calvono.R;

import app.feature.ViewExtensionsKt;
import app.notification.detail.NotificationMediaSource;

/**
 * Binding for the video notification dialog: close icon, title, text, the video cued in the player
 * and the first campaign button. Dirty bits: 0x1 title, 0x2 text, 0x4 video, 0x8 buttons changed,
 * 0x10 summary replaced, 0x20 first pass.
 */
public class FragmentNotificationDialogVideoBinding extends EmptyBaseBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cvYtContainer, 4);
        sViewsWithIds.put(R.id.ytPlayer, 5);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final ImageView icon;
    public final TextView titleText;
    public final TextView descriptionText;
    public final CardView cvYtContainer;
    public final YouTubePlayerView ytPlayer;
    public final MaterialButton actionButton;
    protected NotificationMediaSource summary;
    public NotificationMediaSource getSummary() { return summary; }
    public ActionClickListener actionListener;

    public FragmentNotificationDialogVideoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentNotificationDialogVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.descriptionText = (TextView) bindings[3];
        this.descriptionText.setTag(null);
        this.cvYtContainer = (CardView) bindings[4];
        this.ytPlayer = (YouTubePlayerView) bindings[5];
        this.actionButton = (MaterialButton) bindings[6];
        this.actionButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public void setSummary(NotificationMediaSource summary) {
        this.summary = summary;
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
        NotificationMediaSource summary = this.summary;
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<String> title = summary != null ? summary.getTitle() : null;
            updateRegistration(0, title);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableField<String> description = summary != null ? summary.getDescription2() : null;
            updateRegistration(1, description);
            TextViewBindingAdapter.setText(this.descriptionText, description != null ? description.get() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableField<String> videoId = summary != null ? summary.getVideoId() : null;
            updateRegistration(2, videoId);
            ViewExtensionsKt.setupYouTubePlayer(this.ytPlayer, videoId != null ? videoId.get() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableArrayList<CloudCampaignData.CloudCampaignButtonData> buttons = summary != null ? summary.getButtons() : null;
            updateRegistration(3, buttons);
            ViewExtensionsKt.setButtonLabel(this.actionButton, buttons);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ActionClickListener listener = null;
            if (summary != null) {
                listener = actionListener == null ? (actionListener = new ActionClickListener()) : actionListener;
                listener.value = summary;
            }
            this.actionButton.setOnClickListener(listener);
        }
    }

    public static class ActionClickListener implements View.OnClickListener {
        public NotificationMediaSource value;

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
            setSummary((NotificationMediaSource) variable);
            return true;
        }
        return false;
    }
}
