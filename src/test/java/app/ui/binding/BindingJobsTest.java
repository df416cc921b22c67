package app.ui.binding;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.zalnelia.brabetix.model.VoiceNote;
import com.zalnelia.calvono.R;
import com.zalnelia.calvono.base.Permission;
import com.zalnelia.calvono.ui.aafeaturesetup.googleaction.GoogleActionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calmetia.CalmeTiaViewModel;
import app.calvono.control.OtaState;
import app.feature.device.AppExecutors;
import app.feedback.FeedbackViewModel;
import app.prefs.AppPreferences;
import app.setup.feature.FeatureSetupViewModel;
import app.ui.ota.OtaUpdateViewModel;
import app.voicenote.ui.VoiceNoteItemViewModel;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The binding logic the screens' jobs rest on: rebinding on variable and observable changes, and the clicks. */
@RunWith(RobolectricTestRunner.class)
public class BindingJobsTest {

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
        assertEquals("Fan too loud", viewModel.getMessageLiveData().get());
        viewModel.getMessageLiveData().set("Noise at speed");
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
        viewModel.getUpdateStatus().set(OtaState.Installing.INSTANCE);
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
        viewModel.getActionState().set(GoogleActionFragment.ActionState.FailureState.INSTANCE);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.actionsContainer.getVisibility());
        assertEquals(View.VISIBLE, binding.thirdActionContainer.getVisibility());
    }

    @Test
    public void permissionCardsGiveTheDecision() {
        PermissionItemBinding binding = inflate(R.layout.seek_permission_fragment);
        CalmeTiaViewModel viewModel = new CalmeTiaViewModel();
        viewModel.getPermission().set(Permission.NotificationPermission.INSTANCE);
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
