package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.detail.ButtonActionHandler;

/**
 * Base for the campaign poster dialog: the close image and the poster list are kept, campaign stays
 * null until setCampaign.
 */
public abstract class CampaignBindingBase extends ViewDataBinding {

    public final ImageView btnClose;
    public ImageView getCloseButton() { return btnClose; }
    public final RecyclerView rvContainer;
    protected ButtonActionHandler campaign;

    public CampaignBindingBase(final Object bindingComponent, final View root, final int localFieldCount
            , final ImageView btnClose
            , final RecyclerView rvContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.rvContainer = rvContainer;
    }

    public abstract void setCampaign(ButtonActionHandler campaign);
    public void setItem(ButtonActionHandler item) { setCampaign(item); }
}
