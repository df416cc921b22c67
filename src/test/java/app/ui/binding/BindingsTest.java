package app.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.calmetia.CalmeTiaViewModel;
import app.calvono.control.OtaState;
import app.feature.device.AppExecutors;
import app.feedback.FeedbackViewModel;
import app.prefs.AppPreferences;
import app.setup.feature.FeatureSetupViewModel;
import app.ui.ota.OtaUpdateViewModel;
import app.voicenote.ui.VoiceNoteItemViewModel;
import com.zalnelia.brabetix.model.VoiceNote;
import com.zalnelia.calvono.R;
import com.zalnelia.calvono.base.Permission;
import com.zalnelia.calvono.ui.aafeaturesetup.googleaction.GoogleActionFragment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.zalnelia.calvono.DataBinderMapperImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every layout of the app's mapper inflates through DataBindingUtil to its binding with its views, and the binding logic
 * the screens' jobs rest on: rebinding on variable and observable changes, and the clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {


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
            + "fragment_dynamic_control FragmentDynamicControlBinding,"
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
            + "fragment_voice_note FragmentVoiceNoteBinding, fragment_wp_announcement CarouselItemBinding,"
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
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        for (String entry : LAYOUTS.split(",\\s*")) {
            String[] parts = entry.split(" ");
            int layoutId = R.layout.class.getField(parts[0]).getInt(null);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
            assertNotNull(parts[0], binding);
            assertEquals(parts[0], parts[1], binding.getClass().getSimpleName());
            assertEquals(parts[0], layoutId, mapper.getLayoutId("layout/" + parts[0] + "_0"));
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


    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
    }

    private <T extends androidx.databinding.ViewDataBinding> T inflate(int layoutId) {
        return DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, null, false);
    }

    @Test
    public void feedbackInputAndMessageFollowEachOther() {
        FeedbackQueryBinding binding = inflate(R.layout.fragment_feedback_query);
        FeedbackViewModel viewModel = new FeedbackViewModel();
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        binding.feedbackInput.setText("Fan too loud");
        assertEquals("Fan too loud", viewModel.messageLiveData.get());
        viewModel.messageLiveData.set("Noise at speed");
        binding.executePendingBindings();
        assertEquals("Noise at speed", binding.feedbackInput.getText().toString());
    }

    @Test
    public void otaTitleFollowsTheUpdateState() {
        ProgressBinding binding = inflate(R.layout.fragment_ota_update);
        OtaUpdateViewModel viewModel = new OtaUpdateViewModel();
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        assertEquals(activity.getString(R.string.preparing_calvono), binding.titleText.getText().toString());
        viewModel.updateStatus.set(OtaState.Installing.INSTANCE);
        binding.executePendingBindings();
        assertEquals(activity.getString(R.string.downloading_update), binding.titleText.getText().toString());
    }

    @Test
    public void googleActionShowsTheContainerOfItsState() {
        GoogleActionBinding binding = inflate(R.layout.fragment_google_action);
        FeatureSetupViewModel viewModel = new FeatureSetupViewModel();
        binding.setFragment(viewModel);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.actionsContainer.getVisibility());
        assertEquals(View.GONE, binding.thirdActionContainer.getVisibility());
        viewModel.actionState.set(GoogleActionFragment.ActionState.FailureState.INSTANCE);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.actionsContainer.getVisibility());
        assertEquals(View.VISIBLE, binding.thirdActionContainer.getVisibility());
    }

    @Test
    public void permissionCardsGiveTheDecision() {
        PermissionItemBinding binding = inflate(R.layout.seek_permission_fragment);
        CalmeTiaViewModel viewModel = new CalmeTiaViewModel();
        viewModel.permission.set(Permission.NotificationPermission.INSTANCE);
        binding.setModel(viewModel);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.subtitleView.getVisibility());
        binding.cardFirst.performClick();
        assertEquals(Boolean.TRUE, viewModel.getGranted().getValue());
        binding.cardSecond.performClick();
        assertEquals(Boolean.FALSE, viewModel.getGranted().getValue());
    }

    @Test
    public void voiceNoteThumbnailOpensItsPlaceOnTheMap() {
        VoiceNoteItemBinding binding = inflate(R.layout.adapter_voice_note);
        VoiceNoteItemViewModel viewModel = new VoiceNoteItemViewModel(new ObservableField<>(), new ObservableField<>(),
                note -> Unit.INSTANCE, note -> Unit.INSTANCE, note -> Unit.INSTANCE, () -> Unit.INSTANCE);
        viewModel.getVoiceNotes().set(new VoiceNote("note.m4a", 12.5, 77.25, 0L, "Rider", "rider@example.com", false, false, "n1"));
        binding.setPlayerState(viewModel);
        binding.executePendingBindings();
        binding.thumbnail.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:0,0?q=12.5,77.25(Voice Note)", intent.getData().toString());
    }

    @Test
    public void finishSetupCardRecordsTheSetupAndClosesTheScreen() throws Exception {
        ActionCardBinding binding = inflate(R.layout.fragment_advance_setup_list);
        Navigation.setViewNavController(binding.getRoot(), new NavController(activity));
        FeatureSetupViewModel viewModel = new FeatureSetupViewModel();
        AppPreferences preferences = AppPreferences.Companion.getInstance(new AppExecutors(), activity);
        viewModel.globalDataSource = preferences;
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        binding.secondCard.performClick();
        for (int i = 0; i < 50 && !preferences.getBoolean(AppPreferences.PrefKey.AdvanceSetupDone.INSTANCE); i++) {
            Thread.sleep(20);
        }
        assertTrue(preferences.getBoolean(AppPreferences.PrefKey.AdvanceSetupDone.INSTANCE));
        assertTrue(activity.isFinishing());
    }
}
