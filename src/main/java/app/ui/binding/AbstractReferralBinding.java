package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.referral.reward.ReferralViewModel;

/**
 * Base for the referral screen: the toolbar and the rewards list are kept, model stays null until a
 * subclass's setModel assigns it.
 */
public abstract class AbstractReferralBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final RecyclerView rvContainer;
    protected ReferralViewModel model;

    public AbstractReferralBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final AppBarLayout abPrimary
            , final RecyclerView rvContainer
            , final Toolbar tbPrimary
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = tbPrimary;
        this.rvContainer = rvContainer;
    }

    public abstract void setModel(ReferralViewModel model);
    public ReferralViewModel getViewModel() { return model; }
    public void setViewModel(ReferralViewModel viewModel) { setModel(viewModel); }
}
