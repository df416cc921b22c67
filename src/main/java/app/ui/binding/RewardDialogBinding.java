package app.ui.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.User;
import com.zalnelia.brabetix.model.fcm.referral.ReferralRewardData;
import com.zalnelia.brabetix.model.profile.referral.Reward;

import app.feature.ViewExtensionsKt;
import app.feature.device.FormatUtils;
import app.referral.reward.RewardDialogViewModel;
import app.util.text.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Bits of dirtyFlags: 0x1 user changed, 0x2 rewards changed, 0x4 view model replaced, 0x8 first
 * full pass. Each view group in g() refreshes only when a bit in its own mask is set.
 */
public class RewardDialogBinding extends AbstractRewardDialogBinding  {

    /**
     * Pairs tbPrimary with slot 6, the slot the constructor casts to Toolbar. Slots 0 to 5 hold
     * the bound views below.
     */
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        (VIEW_ID_MAP = new SparseIntArray()).put(R.id.tbPrimary, 6);
    }

    public EmailClickListener emailListener;
    public NavigateBackClickListener navigateBackListener;
    public long dirtyFlags;
    public final CoordinatorLayout rootLayout;
    public final ImageView giftImage;
    public final TextView rewardCodeText;
    public final TextView expiryText;
    public final TextView giftEmailText;
    public final CardView giftCard;

    public RewardDialogBinding(final DataBindingComponent dataBindingComponent, final View view) {
        // The 7 must stay one above the highest slot the private constructor reads, which is slot
        // 6.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, null, RewardDialogBinding.VIEW_ID_MAP));
    }

    private RewardDialogBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, 2, (Toolbar)array[6]);
        this.dirtyFlags = -1L;
        this.rootLayout = (CoordinatorLayout)array[0];
        this.rootLayout.setTag((Object)null);
        this.giftImage = (ImageView)array[1];
        this.giftImage.setTag((Object)null);
        this.rewardCodeText = (TextView)array[2];
        this.rewardCodeText.setTag((Object)null);
        this.expiryText = (TextView)array[3];
        this.expiryText.setTag((Object)null);
        this.giftEmailText = (TextView)array[4];
        this.giftEmailText.setTag((Object)null);
        this.giftCard = (CardView)array[5];
        this.giftCard.setTag((Object)null);
        view.setTag(R.id.dataBinding, this);
        // 8 marks every binding as dirty for the first pass
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Takes and clears the pending bits under the lock, so a bit set during this pass waits
        // for the next pass instead of being lost.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final RewardDialogViewModel fragment = this.fragment;
        EmailClickListener emailListener;
        NavigateBackClickListener navigateBackListener;
        String emailMessage;
        String rewardCode;
        Long rewardExpiryTime;
        // 15 is all four bits. With none pending every value stays null and no view is written,
        // since each write below checks a narrower mask.
        if ((15L & dirtyFlags) != 0L) {
            // 0xC means view model replaced or first pass. Listener objects are made once and
            // reused, and only their value is swapped. With no view model both stay null and the
            // views get null listeners.
            if ((dirtyFlags & 0xCL) != 0x0L && fragment != null) {
                emailListener = this.emailListener;
                if (emailListener == null) {
                    emailListener = new EmailClickListener();
                    this.emailListener = emailListener;
                }
                emailListener.value = fragment;
                navigateBackListener = this.navigateBackListener;
                if (navigateBackListener == null) {
                    navigateBackListener = new NavigateBackClickListener();
                    this.navigateBackListener = navigateBackListener;
                }
                navigateBackListener.value = fragment;
            } else {
                emailListener = null;
                navigateBackListener = null;
            }
            // 0xD means user changed, view model replaced or first pass.
            if ((dirtyFlags & 0xDL) != 0x0L) {
                ObservableField user;
                if (fragment != null) {
                    user = fragment.user;
                } else {
                    user = null;
                }
                // Slot 0 is the localFieldId that p turns into bit 0x1.
                this.updateRegistration(0, user);
                User user2;
                if (user != null) {
                    user2 = (User)user.get();
                } else {
                    user2 = null;
                }
                // With no user or no view model, the email argument is null.
                emailMessage = StringHelper.concatStrings("Your gift coupon has been emailed to ", user2 != null ? user2.getEmail() : null);
            }
            else {
                emailMessage = null;
            }
            // 0xE means rewards changed, view model replaced or first pass. A missing reward or
            // reward body leaves both the code and the expiry null.
            if ((dirtyFlags & 0xEL) != 0x0L) {
                ObservableField rewards;
                if (fragment != null) {
                    rewards = fragment.rewards;
                } else {
                    rewards = null;
                }
                // Slot 1 is the localFieldId that p turns into bit 0x2.
                this.updateRegistration(1, rewards);
                Reward reward;
                if (rewards != null) {
                    reward = (Reward)rewards.get();
                }
                else {
                    reward = null;
                }
                ReferralRewardData.ReferralRewardBodyData rewardBody;
                if (reward != null) {
                    rewardBody = reward.getRewardBody();
                }
                else {
                    rewardBody = null;
                }
                if (rewardBody != null) {
                    rewardCode = rewardBody.getRewardCode();
                    rewardExpiryTime = rewardBody.getRewardExpiryTime();
                }
                else {
                    rewardCode = null;
                    rewardExpiryTime = null;
                }
            }
            else {
                rewardCode = null;
                rewardExpiryTime = null;
            }
        }
        else {
            emailListener = null;
            emailMessage = null;
            navigateBackListener = null;
            rewardCode = null;
            rewardExpiryTime = null;
        }
        if ((dirtyFlags & 0xCL) != 0x0L) {
            // giftImage gets the navigate-back listener and giftCard gets the email toast.
            this.giftImage.setOnClickListener((View.OnClickListener)navigateBackListener);
            this.giftCard.setOnClickListener((View.OnClickListener)emailListener);
        }
        if ((dirtyFlags & 0xEL) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.rewardCodeText, rewardCode);
            final TextView expiryText = this.expiryText;
            if (expiryText != null) {
                FormatUtils.Companion companion = FormatUtils.Companion;
                // A null expiry skips setText, so the previous date stays on screen.
                if (rewardExpiryTime != null) {
                    long expiryTime = rewardExpiryTime;
                    // Expiry is read as epoch milliseconds and shown in the default locale and
                    // time zone. For example, 86400000 in UTC with an English locale gives "2 Jan,
                    // 1970".
                    expiryText.setText((CharSequence)new SimpleDateFormat("d MMM, yyyy", Locale.getDefault()).format(new Date(expiryTime)));
                }
            }
        }
        if ((dirtyFlags & 0xDL) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.giftEmailText, emailMessage);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean handled = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            ObservableField rewards = (ObservableField) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                    handled = true;
                }
            }
            return handled;
        }
        ObservableField user = (ObservableField) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void setRewardData(final RewardDialogViewModel fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

    public static class EmailClickListener implements View.OnClickListener
    {
        public RewardDialogViewModel value;

        @Override
        public void onClick(final View view) {
            // Throws NullPointerException if clicked before a view model is assigned. The toast
            // itself needs only the view's context.
            Objects.requireNonNull(this.value);
            Toast.makeText(view.getContext(), "Email sent", Toast.LENGTH_LONG).show();
        }
    }
    public static class NavigateBackClickListener implements View.OnClickListener
    {
        public RewardDialogViewModel value;

        @Override
        public void onClick(final View view) {
            // Same null rule as the email listener. Without a reachable activity the click does
            // nothing.
            Objects.requireNonNull(this.value);
            Context context = view.getContext();
            AppCompatActivity activity = ViewExtensionsKt.asAppCompatActivity(context);
            if (activity != null) {
                NavController controller = Navigation.findNavController(activity, R.id.fragContainer);
                NavDestination destination = controller.getCurrentDestination();
                // only leave when the reward dialog is the current destination
                if (destination != null && destination.getId() == R.id.rewardDialogFragment) {
                    controller.navigateUp();
                }
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setRewardData((RewardDialogViewModel) variable);
            return true;
        }
        return false;
    }
}
