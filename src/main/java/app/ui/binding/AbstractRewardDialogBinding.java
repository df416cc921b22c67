package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.referral.reward.RewardDialogViewModel;

/**
 * Base for the reward dialog; fragment holds the RewardDialogViewModel set by setRewardData.
 */
public abstract class AbstractRewardDialogBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    protected RewardDialogViewModel fragment;

    public AbstractRewardDialogBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final Toolbar tbPrimary
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = tbPrimary;
    }

    public abstract void setRewardData(RewardDialogViewModel rewardData);
    public RewardDialogViewModel getViewModel() { return fragment; }
    public void setViewModel(RewardDialogViewModel viewModel) { setRewardData(viewModel); }
}
