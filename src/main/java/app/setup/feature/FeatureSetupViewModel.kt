/*
 * Drives a setup wizard through six features in a fixed order, keeping the current step in
 * featureIndex and each step's state in statuses. onStartClicked runs checkPermissions for the
 * current feature. Permissions found granted go into enabledPermissions and may switch on related
 * settings in preferenceDataSource, while the first missing one leaves for a permission screen and
 * ends the scan. When the scan reaches the last permission without leaving, navigateToNextFeature
 * advances the step. preferenceDataSource and globalDataSource are lateinit and must be assigned
 * before these flows run; past the last feature the wizard stores completion and finishes the
 * hosting activity.
 */
package app.setup.feature

import android.content.Context
import android.view.View

import androidx.navigation.NavController

import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import com.zalnelia.calvono.base.Permission.ActivityPermission
import com.zalnelia.calvono.base.Permission.ActivityRidePermission
import com.zalnelia.calvono.base.Permission.CalendarPermission
import com.zalnelia.calvono.base.Permission.ContactsSharePermission
import com.zalnelia.calvono.base.Permission.LocationRidePermission
import com.zalnelia.calvono.base.Permission.LocationScanPermission
import com.zalnelia.calvono.base.Permission.LocationSharePermission
import com.zalnelia.calvono.base.Permission.LocationVoicePermission
import com.zalnelia.calvono.base.Permission.MicrophonePermission
import com.zalnelia.calvono.base.Permission.NotificationPermission
import com.zalnelia.calvono.base.Setting.RideMetricSetting
import com.zalnelia.calvono.base.Setting.RideRoutineSetting
import com.zalnelia.calvono.base.Setting.VoicePlaySetting
import com.zalnelia.calvono.base.Setting.VoiceRecordSetting
import com.zalnelia.calvono.base.Setting.WpAnnounceSetting
import com.zalnelia.calvono.base.Setting.WpAutoLocShareSetting
import com.zalnelia.calvono.ui.aafeaturesetup.googleaction.GoogleActionFragment
import com.zalnelia.calvono.ui.view.WizardStatusView
import com.google.firebase.auth.FirebaseAuth

import app.feature.FeatureItem
import app.feature.LoginPermissionSpec
import app.feature.Marker
import app.feature.Selectable
import app.glide.request.GoogleSignInHelper
import app.nav.dynamiccontrol.ActionDynamicControlToCalmeTia
import app.nav.ridemetric.ActionRideMetricToCalmeTia
import app.nav.rideroutine.ActionRideRoutineToCalmeTia
import app.nav.voicenote.ActionVoiceNoteToCalmeTia
import app.nav.wpannouncement.ActionWpAnnouncementToCalmeTia
import app.prefs.AppPreferences
import app.prefs.AppPreferences.PrefKey.AdvanceSetupDone as ADVANCE_SETUP_DONE
import app.prefs.SettingsStore

import java.util.Objects

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import timber.log.Timber

class FeatureSetupViewModel : ViewModel() {
    /**
     * Created on first access; signInHelper returns this same instance.
     */
    val authRepository by lazy {
        GoogleSignInHelper()
    }
    val signInHelper get() = authRepository
    /**
     * Target of the settings enabled by checkPermissions; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferenceDataSource: SettingsStore
    /**
     * Receives the ADVANCE_SETUP_DONE flag once the wizard moves past its last feature.
     */
    lateinit var globalDataSource: AppPreferences

    val features by lazy {
        // Step order of the wizard: statuses and featureIndex both index into this array, and the
        // screen chain in navigateToNextFeature follows the same order.
        arrayOf(
            FeatureItem.GoogleAction,
            FeatureItem.WpAnnounce,
            FeatureItem.DynamicControl,
            FeatureItem.VoiceNote2,
            FeatureItem.RideRoutine,
            FeatureItem.RideMetric
        )
    }

    /**
     * Resolves the step at featureIndex; an out-of-range index such as the initial -1 makes the
     * array access throw, and the catch then returns the last feature, RideMetric.
     */
    val currentFeature: FeatureItem
        get() = try {
            features[featureIndex.get()]
        } catch (exception: Exception) {
            features.last()
        }

    init {
        // list created and dropped right away
        ObservableArrayList<Any>()
    }

    /**
     * A permission listed here is never routed to a permission screen, even when its live check
     * fails.
     */
    val grantedPermissions = ArrayList<Permission>()
    /**
     * Collects permissions found granted and is never cleared in this class, so the containsAll
     * tests in later steps also see earlier results.
     */
    val enabledPermissions = ObservableArrayList<Permission>()
    /**
     * -1 means no step is active yet.
     */
    val featureIndex = ObservableInt(-1)
    /**
     * Built lazily with one Pending entry per feature, so its size matches features.size (6).
     */
    val statuses by lazy {
        ObservableArrayList<WizardStatusView.StepState>().apply {
            addAll(features.map { WizardStatusView.StepState.Pending })
        }
    }
    /**
     * Observable action state for the Google action step's UI, starting at IdleState.
     */
    @JvmField
    val actionState = ObservableField<GoogleActionFragment.ActionState>(
        GoogleActionFragment.ActionState.IdleState
    )

    fun onStartClicked(view: View) {
        val context = view.context
        val navController = Navigation.findNavController(view)
        // The NavController is taken from the clicked view so the check can navigate away from the
        // current screen.
        checkPermissions(context, navController)
    }

    fun onSkipClicked(view: View) {
        val context = view.context
        val navController = Navigation.findNavController(view)
        // The current step is marked Skipped before advancing, so the status view keeps the skip
        // while the next step turns Active.
        statuses[featureIndex.get()] = WizardStatusView.StepState.Skipped
        navigateToNextFeature(context, navController)
    }

    fun navigateToNextFeature(context: Context, navController: NavController) {
        // The index is advanced first so the size check and the status update below use the new
        // step; e.g. from -1 the first call moves to 0, GoogleAction.
        featureIndex.set(featureIndex.get() + 1)
        Timber.d("nextFeature ${featureIndex.get()}")
        // Past the last step (index 6 for six features) the completion flag is stored and the
        // activity closes; as? yields null for a context that is not an AppCompatActivity, and
        // then finish is not called.
        if (featureIndex.get() >= features.size) {
            globalDataSource.enable(ADVANCE_SETUP_DONE)
            (context as? AppCompatActivity)?.finish()
            return
        }
        statuses[featureIndex.get()] = WizardStatusView.StepState.Active
        // From the list screen the target depends on the new current feature; from a feature
        // screen the next screen follows the fixed chain below.
        if (navController.currentDestination?.id == R.id.advanceSetupListFragment) {
            when(currentFeature) {
                FeatureItem.DynamicControl -> navController.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_dynamicControlFragment))
                FeatureItem.GoogleAction -> navController.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_googleActionFragment))
                FeatureItem.RideMetric -> navController.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_rideMetricFragment))
                FeatureItem.RideRoutine -> navController.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_rideRoutineFragment))
                FeatureItem.VoiceNote2 -> navController.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_voiceNoteFragment))
                FeatureItem.WpAnnounce -> navController.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_wpAnnouncementFragment))
                else -> {}
            }
        } else {
            // Each feature screen maps to the next one in features order. rideMetricFragment needs
            // no branch because advancing from the last feature ends at the size check above, and
            // any other destination does nothing.
            when(navController.currentDestination?.id) {
                R.id.googleActionFragment -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_googleActionFragment_to_wpAnnouncementFragment))
                } R.id.wpAnnouncementFragment -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_wpAnnouncementFragment_to_dynamicControlFragment))
                } R.id.dynamicControlFragment -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_dynamicControlFragment_to_voiceNoteFragment))
                } R.id.voiceNoteFragment -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_voiceNoteFragment_to_rideRoutineFragment))
                } R.id.rideRoutineFragment -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_rideRoutineFragment_to_rideMetricFragment))
                }
            }
        }
    }

    fun checkPermissions(context: Context, navController: NavController) {
        Timber.d("calmeTia")
        // iterate through permissions
        currentFeature.permissions.forEachIndexed { index, permission ->
            var existsNow = false
            // Each permission kind has its own live check: Selectable asks whether this package's
            // notification listener is enabled, Marker uses the runtime permission check,
            // LoginPermissionSpec passes when Firebase reports a signed-in user, and anything else
            // counts as not granted.
            existsNow = when(permission) {
                is Selectable -> app.feature.device.PermissionUtils.isNotificationListenerEnabled(
                    context,
                    context.packageName
                )
                is Marker -> {
                    app.feature.device.PermissionUtils.isPermissionGranted(
                        context,
                        permission
                    )
                }
                is LoginPermissionSpec -> {
                    // Accessing authRepository here forces the lazy helper to be created before
                    // the sign-in check.
                    Objects.requireNonNull(authRepository)
                    FirebaseAuth.getInstance().currentUser != null
                }
                else -> false
            }
            if (existsNow) {
                // Added on every pass, so running the check again for the same feature adds
                // duplicates; contains and containsAll give the same answers either way.
                enabledPermissions.add(permission)
                Timber.d("enableFeature ${permission.javaClass.simpleName}")
                // A newly found permission may complete a feature's set. For example, granting
                // ActivityPermission enables RideMetricSetting only if every permission of
                // FeatureItem.RideMetric is already in enabledPermissions.
                when(permission) {
                    LocationRidePermission,
                    ActivityPermission -> {
                        Timber.d("RideMetricLocation: ${enabledPermissions.contains(ActivityPermission)}")
                        Timber.d("RideMetricLocation: ${enabledPermissions.contains(LocationRidePermission)}")
                        if (enabledPermissions.containsAll(FeatureItem.RideMetric.permissions.toList())) {
                            preferenceDataSource.enableSetting(RideMetricSetting)
                        }
                    }
                    CalendarPermission,
                    ActivityRidePermission -> {
                        if (enabledPermissions.containsAll(FeatureItem.RideRoutine.permissions.toList())) {
                            preferenceDataSource.enableSetting(RideRoutineSetting)
                        }
                    }
                    MicrophonePermission,
                    LocationVoicePermission -> {
                        if (enabledPermissions.containsAll(FeatureItem.VoiceNote2.permissions.toList())) {
                            preferenceDataSource.enableSetting(VoicePlaySetting)
                            preferenceDataSource.enableSetting(VoiceRecordSetting)
                        }
                    }
                    // LocationSharePermission and NotificationPermission each enable their setting
                    // on their own, without waiting for the rest of their feature's permissions.
                    LocationSharePermission -> {
                        if (enabledPermissions.contains(LocationSharePermission)) {
                            preferenceDataSource.enableSetting(WpAutoLocShareSetting)
                        }
                    }
                    NotificationPermission -> {
                        if (enabledPermissions.contains(NotificationPermission)) {
                            preferenceDataSource.enableSetting(WpAnnounceSetting)
                        }
                    }
                    else -> {}
                }
            } else if (!grantedPermissions.contains(permission) && !enabledPermissions.contains(permission)) {
                Timber.d("calmeTia ${permission.javaClass.simpleName}, ${navController.currentDestination?.id}")
                // seek permissions if isn't marked as granted
                when(permission) {
                    // Each missing permission opens the permission screen from its feature's step
                    // and passes the permission along. The return ends checkPermissions, so the
                    // remaining permissions are checked only when it is called again.
                    LocationScanPermission -> {
                        val action = ActionDynamicControlToCalmeTia(permission)
                        navController.navigate(action)
                        return

                    }
                    LocationRidePermission,
                    ActivityPermission -> {
                        val action = ActionRideMetricToCalmeTia(permission)
                        navController.navigate(action)
                        return

                    }
                    ActivityRidePermission,
                    CalendarPermission -> {
                        val action = ActionRideRoutineToCalmeTia(permission)
                        navController.navigate(action)
                        return

                    }
                    LocationVoicePermission,
                    MicrophonePermission-> {
                        val action = ActionVoiceNoteToCalmeTia(permission)
                        navController.navigate(action)
                        return

                    }
                    ContactsSharePermission,
                    LocationSharePermission,
                    NotificationPermission -> {
                        val action = ActionWpAnnouncementToCalmeTia(permission)
                        navController.navigate(action)
                        return

                    }
                    else -> {}
                }
                // A missing permission with no route also stops the scan, which leaves the step
                // unfinished without navigating.
                return
            }
            // once the last permission is handled, close this step and move on
            if (index + 1 >= currentFeature.permissions.size) {
                // This point is reached only for permissions that passed or were already listed.
                // The step becomes Done only if all its permissions are enabled; otherwise it
                // keeps its earlier state, and the wizard advances in both cases.
                if (enabledPermissions.containsAll(currentFeature.permissions.toList())) {
                    statuses[featureIndex.get()] = WizardStatusView.StepState.Done
                }
                navigateToNextFeature(context, navController)
                return
            }
        }
    }
}
