package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.zalnelia.brabetix.model.fcm.referral.ReferralRewardData;
import com.zalnelia.brabetix.model.profile.referral.Reward;
import com.zalnelia.calvono.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.referral.reward.ReferralToRewardDialogAction;
import app.referral.reward.RewardDialogViewModel;

/**
 * One reward in the referral list: its code and expiry date; a click opens the reward dialog.
 * Dirty bits: 0x1 the reward changed, 0x2 the row model was replaced, 0x4 first pass.
 */
public class AdapterRewardCardBinding extends EmptyBaseBinding {

    public long mDirtyFlags = -1L;
    public final CardView cardView;
    public final TextView rewardCodeText;
    public final TextView expiryText;
    public RewardDialogViewModel viewModel;
    public OpenRewardClickListener openListener;

    public AdapterRewardCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private AdapterRewardCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.rewardCodeText = (TextView) bindings[1];
        this.rewardCodeText.setTag(null);
        this.expiryText = (TextView) bindings[2];
        this.expiryText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public void setViewModel(RewardDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RewardDialogViewModel viewModel = this.viewModel;
        String rewardCode = null;
        String expiry = null;
        OpenRewardClickListener listener = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<Reward> rewards = viewModel != null ? viewModel.rewards : null;
            updateRegistration(0, rewards);
            Reward reward = rewards != null ? rewards.get() : null;
            ReferralRewardData.ReferralRewardBodyData rewardBody = reward != null ? reward.getRewardBody() : null;
            if (rewardBody != null) {
                rewardCode = rewardBody.getRewardCode();
                Long expiryTime = rewardBody.getRewardExpiryTime();
                if (expiryTime != null) {
                    expiry = new SimpleDateFormat("d MMM, yyyy", Locale.getDefault()).format(new Date(expiryTime));
                }
            }
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                listener = openListener == null ? (openListener = new OpenRewardClickListener()) : openListener;
                listener.value = viewModel;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.rewardCodeText, rewardCode);
            TextViewBindingAdapter.setText(this.expiryText, expiry);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.cardView.setOnClickListener(listener);
        }
    }

    /**
     * Opens the reward dialog for the row's reward while the referral screen is the current
     * destination.
     */
    public static class OpenRewardClickListener implements View.OnClickListener {
        public RewardDialogViewModel value;

        @Override
        public void onClick(View view) {
            NavController controller = Navigation.findNavController(view);
            NavDestination destination = controller.getCurrentDestination();
            if (destination != null && destination.getId() == R.id.referralFragment) {
                controller.navigate(new ReferralToRewardDialogAction(value.rewards.get()));
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            setViewModel((RewardDialogViewModel) variable);
            return true;
        }
        return false;
    }
}
