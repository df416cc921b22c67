/*
 * Binds a campaign layout to a ButtonActionHandler. setCampaign (or setVariable with id 5) marks
 * the campaign dirty and schedules a rebind, the handler's observable button list is watched
 * through registration slot 0, and executeBindings later applies both to the close button. Dirty
 * state is a bit set shared under the instance lock: 0x1 means the list changed, 0x2 a new
 * campaign and 0x4 a full invalidation. The constructor and invalidateAll start from the
 * full-invalidation bit, so the first pass binds everything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData;
import com.google.android.material.button.MaterialButton;

import app.feature.ViewExtensionsKt;
import app.notification.detail.ButtonActionHandler;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;

public class CampaignBinding extends CampaignBindingBase  {

    /**
     * Maps view ids to slots in the array that mapBindings builds: rvContainer lands at 2 and
     * btnClose at 3. Slots 0 and 1 are filled by mapBindings from the layout's remaining bound
     * views.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.rvContainer, 2);
        VIEW_IDS.put(R.id.btnClose, 3);
    }
    // views
    public final ConstraintLayout rootLayout;
    /**
     * Slot 1 of the mapped views. It receives both the click listener and the label built from the
     * campaign's button list.
     */
    public final MaterialButton closeButton;
    // listeners
    public CampaignClickListener clickListener;

    public CampaignBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots cover the highest index used, 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private CampaignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[3], (RecyclerView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (MaterialButton) bindings[1];
        this.closeButton.setTag(null);
        // Storing the binding on the root view lets it be looked up again from that view.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the full-invalidation bit is set, and it is part of both masks used in
            // executeBindings, so the first pass updates the listener and the label.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setCampaign(ButtonActionHandler Campaign) {
        this.campaign = Campaign;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    /**
     * Only slot 0, the button list, is observed, so any other slot id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCampaignOldActionButtonsNode((ObservableArrayList<CloudCampaignData.CloudCampaignButtonData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCampaignOldActionButtonsNode(ObservableArrayList<CloudCampaignData.CloudCampaignButtonData> CampaignOldActionButtonsNode, int fieldId) {
        // Only fieldId 0 sets the list bit; any other id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that lands during this pass
        // sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableArrayList<CloudCampaignData.CloudCampaignButtonData> campaignOldActionButtonsNode = null;
        ButtonActionHandler campaign = this.campaign;
        CampaignClickListener campaignSlClickBind = null;

        // Any of the three bits re-reads the button list and moves the slot 0 registration to it.
        // With a null campaign the list is null, so nothing is registered.
        if ((dirtyFlags & 0x7L) != 0) {
                if (campaign != null) {
                    campaignOldActionButtonsNode = campaign.getButtons();
                }
                updateRegistration(0, campaignOldActionButtonsNode);
            // The listener is refreshed only for a new campaign or a full invalidation. A single
            // CampaignClickListener is created once and then just repointed at the current
            // handler.
            if ((dirtyFlags & 0x6L) != 0 && campaign != null) {
                    if (clickListener == null) {
                        clickListener = new CampaignClickListener();
                    }
                    clickListener.value = campaign;
                    campaignSlClickBind = clickListener;
            }
        }
        // When the campaign is null, campaignSlClickBind stays null here, which removes the close
        // button's click listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.closeButton.setOnClickListener(campaignSlClickBind);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A list change on its own still reaches this call. For example, flags 0x1 pass the
            // 0x7 mask but fail 0x6, so the label updates while the listener is left as it was.
            ViewExtensionsKt.setButtonLabel(this.closeButton, campaignOldActionButtonsNode);
        }
    }

    /**
     * Forwards clicks to the handler's onActionClick. Its value is only assigned while a non-null
     * campaign is bound.
     */
    public static class CampaignClickListener implements View.OnClickListener{
        public ButtonActionHandler value;

        @Override
        public void onClick(View arg0) {
            this.value.onActionClick(arg0);
        }
    }
    // dirtyFlags
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 5 is the campaign; any other id is rejected with false.
        if (variableId == 5) {
            setCampaign((ButtonActionHandler) variable);
            return true;
        }
        return false;
    }
}
