package app.ui.binding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnelia.calvono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /** Each layout of the app's mapper and the binding class it must give. */
    private static final String LAYOUTS = ""
            + "activity_advance_setup ActivityAdvanceSetupBinding, activity_daily_dash_board DashboardBinding,"
            + "activity_dash CoordinatorBinding, activity_dock SimpleCoordinatorBinding,"
            + "activity_manual MainActivityBinding, activity_profile ActivityProfileBinding,"
            + "activity_voice_notes ListScreenBinding, adapter_calvono_device AdapterDeviceBinding,"
            + "adapter_change_log AdapterChangeLogBinding2, adapter_daily_ride RideStatsBinding,"
            + "adapter_faq_item FaqItemBinding, adapter_feedback_instructions CheckBoxBinding,"
            + "adapter_feedback_query StatusTextBinding, adapter_manual_detail_item_left AdapterManualDetailItemLeftBinding,"
            + "adapter_manual_detail_item_right UserManualItemBinding, adapter_manual_item ManualItemBinding2,"
            + "adapter_manual_item_small ManualHeaderBinding, adapter_notification NotificationItemBinding,"
            + "adapter_poster ImageItemBinding, adapter_reward_card AdapterRewardCardBinding,"
            + "adapter_voice_note VoiceNoteItemBinding, dashboard_fragment DashboardFragmentBinding2,"
            + "dialog_change_logs DialogChangeLogsBinding, dialog_fragment_tips_detail SelectAddressBinding,"
            + "dialog_melnolia_action RetryListBinding, dialog_ota_change_log EmptyLinearBinding,"
            + "dialog_reward_card RewardDialogBinding, dialog_reward_terms CardButtonsBinding,"
            + "fragment_advance_setup_list ActionCardBinding, fragment_advance_setup_wizard DashboardBinding2,"
            + "fragment_config ConfigFragmentBinding, fragment_dash_suggestion FragmentDashSuggestionBinding,"
            + "fragment_dynamic_control FragmentDynamicControlBinding2,"
            + "fragment_feature_container FragmentFeatureContainerBinding,"
            + "fragment_feedback_instructions FragmentFeedbackInstructionsBinding,"
            + "fragment_feedback_positive FragmentFeedbackPositiveBinding, fragment_feedback_query FeedbackQueryBinding,"
            + "fragment_feedback_rating FragmentFeedbackRatingBinding, fragment_feedback_thanks SupportCardsBinding,"
            + "fragment_google_action GoogleActionBinding, fragment_manual UserHeaderBinding,"
            + "fragment_manual_bottom_bar ManualPanelBinding, fragment_manual_wizard DetailBinding,"
            + "fragment_notification_dialog_mixed FragmentNotificationDialogMixedBinding,"
            + "fragment_notification_dialog_mixed_backup ImageViewerBinding,"
            + "fragment_notification_dialog_poster CampaignBinding,"
            + "fragment_notification_dialog_text FragmentNotificationDialogTextBinding,"
            + "fragment_notification_dialog_video FragmentNotificationDialogVideoBinding,"
            + "fragment_notification_pager FragmentNotificationPagerBinding, fragment_ota_update ProgressBinding,"
            + "fragment_pairing FragmentPairingBinding, fragment_profile_landing ProfileLandingBinding,"
            + "fragment_referral ReferralFragmentBinding, fragment_ride_metric StatsCardBinding,"
            + "fragment_ride_routine CardItemBinding, fragment_timeline_pager ListBinding, fragment_tips_bar TipItemBinding,"
            + "fragment_tips_image FragmentTipsImageBinding, fragment_tips_images ItemCardBinding,"
            + "fragment_tips_text FragmentTipsTextBinding, fragment_tips_video FragmentTipsVideoBinding,"
            + "fragment_voice_note FragmentVoiceNoteBinding2, fragment_wp_announcement CarouselItemBinding,"
            + "initital_intro_fragment InitialIntroFragmentBinding, intro_layout_0_fragment CoordinatorContentBinding,"
            + "intro_layout_1_fragment AssetImageBinding, intro_layout_2_fragment AssetImageBinding2,"
            + "seek_permission_fragment PermissionItemBinding, setup_confirmation_fragment HomeBinding,"
            + "splash_fragment SplashBinding, user_manual_fragment UserManualFragmentBinding";

    @Test
    public void everyMappedLayoutInflatesToItsBindingWithItsViews() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        // Nav hosts stand as plain frames here: the navigation jobs are tested from the activities.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                return "fragment".equals(name) ? new FrameLayout(c, attrs) : null;
            }

            @Override
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                return onCreateView(null, name, c, attrs);
            }
        });
        for (String entry : LAYOUTS.split(",\\s*")) {
            String[] parts = entry.split(" ");
            int layoutId = R.layout.class.getField(parts[0]).getInt(null);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
            assertNotNull(parts[0], binding);
            assertEquals(parts[0], parts[1], binding.getClass().getSimpleName());
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (View.class.isAssignableFrom(field.getType()) && Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        assertNotNull(parts[0] + "." + field.getName(), field.get(binding));
                    }
                }
            }
        }
    }
}
