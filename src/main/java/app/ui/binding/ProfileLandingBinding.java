package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnelia.calvono.R;
import com.zalnelia.brabetix.model.User;
import com.zalnelia.brabetix.model.ridemetric.TotalRideStats;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;

import app.feature.ViewExtensionsKt;
import app.feature.device.FormatUtils;
import app.profile.landing.ProfileLandingViewModel;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.databinding.DataBindingComponent;
import androidx.navigation.Navigation;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Bits: 0x1 means totalRideStats changed, 0x2 means user changed, 0x4 means a new view model and
 * 0x8 means the first bind. The stats views use mask 0xd, the user views 0xe and the referral
 * listener 0xc. Each mask includes 0x4 and 0x8, so a new view model refreshes everything.
 */
public class ProfileLandingBinding extends LandingBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vpContainer, 8);
        sViewsWithIds.put(R.id.abPrimary, 9);
        sViewsWithIds.put(R.id.tbPrimary, 10);
        sViewsWithIds.put(R.id.llHeader, 11);
        sViewsWithIds.put(R.id.tlContainer, 12);
    }
    // views
    public final CoordinatorLayout rootLayout;
    public final ImageView profileImage;
    public final TextView fullNameText;
    public final TextView userNameText;
    public final TextView distanceText;
    public final TextView durationText;
    public final TextView averageSpeedText;
    public final CardView referralCard;

    // variables
    public ReferralClickListener referralListener;
    public long mDirtyFlags = -1L;

    @Override
    public void setViewModel(ProfileLandingViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileLandingViewModel viewModel = mViewModel;
        String durationValue;
        String distanceValue;
        String userName;
        String fullName;
        ReferralClickListener viewModelClickReferralListener;
        String averageSpeedValue;
        String userProfileUrl;
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField viewModelTotalRideStats;
                if (viewModel != null) {
                    viewModelTotalRideStats = viewModel.totalRideStats;
                } else {
                    viewModelTotalRideStats = null;
                }
                // The stats observable is local field 0, and p maps its change to bit 0x1.
                updateRegistration(0, viewModelTotalRideStats);
                TotalRideStats totalRideStats;
                if (viewModelTotalRideStats != null) {
                    totalRideStats = (TotalRideStats) viewModelTotalRideStats.get();
                } else {
                    totalRideStats = null;
                }
                long duration;
                long distance;
                double averageSpeed;
                // Missing stats show as zero duration, distance and speed, not as blank text.
                if (totalRideStats != null) {
                    duration = totalRideStats.getDuration();
                    distance = totalRideStats.getDistance();
                    averageSpeed = totalRideStats.getAverageSpeed();
                } else {
                    averageSpeed = 0.0;
                    duration = 0L;
                    distance = 0L;
                }
                durationValue = FormatUtils.formatDuration(duration);
                distanceValue = FormatUtils.formatDistance(distance);
                // m/s to km/h
                if (averageSpeed > 0) {
                    // Example: 10 m/s times 3.6 gives "36 kmph", and 12.345 m/s gives 44.442,
                    // shown as "44.44 kmph". At most two decimals are kept and trailing zeros are
                    // dropped. A zero, negative or NaN speed shows "0 kmph".
                    averageSpeedValue = new DecimalFormat("#.##").format(averageSpeed * 3.6) + " kmph";
                } else {
                    averageSpeedValue = "0 kmph";
                }
            } else {
                durationValue = null;
                averageSpeedValue = null;
                distanceValue = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField viewModelUser;
                if (viewModel != null) {
                    viewModelUser = viewModel.user;
                } else {
                    viewModelUser = null;
                }
                // The user observable is local field 1, and p maps its change to bit 0x2.
                updateRegistration(1, viewModelUser);
                User user;
                if (viewModelUser != null) {
                    user = (User) viewModelUser.get();
                } else {
                    user = null;
                }
                // A null user passes null text and a null image URL on to the views.
                if (user != null) {
                    userProfileUrl = user.getUserProfileUrl();
                    userName = user.getUserName();
                    fullName = user.getFullName();
                } else {
                    fullName = null;
                    userProfileUrl = null;
                    userName = null;
                }
            } else {
                fullName = null;
                userProfileUrl = null;
                userName = null;
            }
            // The listener is refreshed only for a new view model or the first bind; changes in
            // either observable leave it alone.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelClickReferralListener = referralListener;
                if (viewModelClickReferralListener == null) {
                    viewModelClickReferralListener = new ReferralClickListener();
                    referralListener = viewModelClickReferralListener;
                }
                viewModelClickReferralListener.viewModel = viewModel;
            } else {
                viewModelClickReferralListener = null;
            }
        } else {
            durationValue = null;
            userProfileUrl = null;
            fullName = null;
            userName = null;
            viewModelClickReferralListener = null;
            averageSpeedValue = null;
            distanceValue = null;
        }
        // Each group writes only when its own mask matched, so a stats change leaves the user
        // views untouched, and the other way round.
        if ((dirtyFlags & 0xeL) != 0) {
            ViewExtensionsKt.loadImageUrl(this.profileImage, userProfileUrl);
            TextViewBindingAdapter.setText(this.fullNameText, fullName);
            TextViewBindingAdapter.setText(this.userNameText, userName);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.distanceText, distanceValue);
            TextViewBindingAdapter.setText(this.durationText, durationValue);
            TextViewBindingAdapter.setText(this.averageSpeedText, averageSpeedValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.referralCard.setOnClickListener(viewModelClickReferralListener);
        }
    }
    // Listener Stub Implementations
    public static class ReferralClickListener implements android.view.View.OnClickListener{
        public ProfileLandingViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            NavController controller = Navigation.findNavController(view);
            // Navigates with a fixed action id.
            controller.navigate(new ActionOnlyNavDirections(R.id.action_profileLandingFragment_to_referralFragment));
        }
    }
    public ProfileLandingBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: 0 to 7 are tagged views and 8 to 12 come from sViewsWithIds (vpContainer
        // 8, abPrimary 9, tbPrimary 10, llHeader 11, tlContainer 12).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ProfileLandingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor: app bar 9, header 11, toolbar 10, tabs
        // 12, pager 8. The local field count of 2 covers the two observables.
        super(bindingComponent, root, 2
                , (AppBarLayout) bindings[9]
                , (LinearLayout) bindings[11]
                , (Toolbar) bindings[10]
                , (TabLayout) bindings[12]
                , (ViewPager2) bindings[8]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileImage = (ImageView) bindings[1];
        this.profileImage.setTag(null);
        this.fullNameText = (TextView) bindings[2];
        this.fullNameText.setTag(null);
        this.userNameText = (TextView) bindings[3];
        this.userNameText.setTag(null);
        this.distanceText = (TextView) bindings[4];
        this.distanceText.setTag(null);
        this.durationText = (TextView) bindings[5];
        this.durationText.setTag(null);
        this.averageSpeedText = (TextView) bindings[6];
        this.averageSpeedText.setTag(null);
        this.referralCard = (CardView) bindings[7];
        this.referralCard.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // The first-bind bit is in every mask, so the first pass fills every view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Local field 0 maps to bit 0x1 and local field 1 to bit 0x2. Only field id 0 counts;
        // anything else returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    changed = true;
                }
            }
            return changed;
        }
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setViewModel((ProfileLandingViewModel) variable);
            return true;
        }
        return false;
    }
}
