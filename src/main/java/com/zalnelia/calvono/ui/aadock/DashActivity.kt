/*
 * Runs the main dash screen. onStart starts and binds BluService, and onServiceConnected attaches
 * observers to the service's connection, device, OTA, ride and notification LiveData; these copy
 * values into DashViewModel fields or move the nav graphs between pairing, dashboard, OTA and
 * change-log screens. onCreate builds four preference stores, which the observers and
 * setGlobalLoggedIn read later. Google sign-in starts from a view-model event, returns through
 * onActivityResult to SignInCallback, and ends in setGlobalLoggedIn, which merges the current
 * device record into Firestore. The private extensions at the end map the names this screen uses
 * onto members of other classes.
 */
package com.zalnelia.calvono.ui.aadock

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import app.data.RideRepository
import app.data.RideStatsRepository
import app.prefs.AppPreferences
import app.prefs.AppSettings
import app.prefs.RecentDeviceStore
import app.prefs.SettingsStore
import app.data.user.repo.UserRepository
import android.os.Build
import app.calvono.control.BluetoothConnectionManager.ConnectionState
import app.calvono.control.ArmorController
import app.calvono.control.BluetoothConnectionManager
import app.ride.RideMetricsTracker
import app.calvono.control.DeviceStateLiveData as Connected
import app.calvono.control.ConnectionStateLiveData
import app.calvono.control.FanStateLiveData
import app.calvono.control.OtaManager
import app.calvono.control.OtaStatusData
import app.calvono.control.ToggleLiveData
import app.bluetooth.passive.MelnoliaConnectionState
import app.ble.state.PowerMode
import app.glide.request.GoogleSignInHelper
import app.ui.binding.CoordinatorBinding as ActivityDashBinding
import app.dash.ui.DashViewModel
import app.dash.ui.LoginTopicSubscriber
import app.ui.changelog.DashboardToPairingAction
import app.ui.changelog.DashboardToChangeLogDialogAction
import app.ui.pairing.PairingToChangeLogDialogAction
import com.zalnelia.brabetix.model.cloudconfig.ChangeLog
import com.zalnelia.brabetix.model.cloudconfig.ChangeLogType
import app.settings.modes.AssistMode as PowerModeState
import app.feature.device.AppExecutors
import app.feature.device.PermissionUtils
import app.feature.navController
import app.ride.ResolutionListener
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import com.zalnelia.calvono.base.Setting
import com.zalnelia.calvono.service.BluService
import com.zalnelia.calvono.ui.aadock.pairing.PairingFragment
import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity
import com.zalnelia.brabetix.model.DayRideStats
import com.zalnelia.brabetix.model.RiderActivityState
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.UserDocument
import com.zalnelia.brabetix.model.bludevice.BluDevice
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.firestore.SetOptions
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import timber.log.Timber
import app.bluetooth.passive.MelnoliaConnectionManager
import app.data.user.repo.AppNotificationRepository
import app.repo.firestore.BluDeviceRepository
import app.repo.firestore.UserRepository as UserDataSource

/**
 * The activity is its own ServiceConnection, so bindBluService in onStart and unbindService in
 * onStop both pass this, and every service observer is attached in onServiceConnected.
 */
class DashActivity : AppCompatActivity(), ServiceConnection {
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null before the
     * first bind and after the service drops. LocationObserver and TimerObserver read it through
     * the activity and skip their work while it is null.
     */
    var bluService: BluService? = null
    private lateinit var viewModel: DashViewModel
    @Inject
    lateinit var userData: UserRepository
    @Inject
    lateinit var bluSessionData: RideStatsRepository
    @Inject
    lateinit var bluDeviceData: RideRepository
    /**
     * These four stores are lateinit and are assigned only in onCreate. Reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var preferenceDataSource: SettingsStore
    private lateinit var appDataSource: AppSettings
    private lateinit var globalDataSource: AppPreferences
    private lateinit var deviceDataSource: RecentDeviceStore

    /**
     * Built lazily on first use, which is either a sign-in start from LocationObserver kind 0 or a
     * result in onActivityResult.
     */
    val permissionHelper: GoogleSignInHelper by lazy { GoogleSignInHelper() }

    /**
     * Drives the pairing flow from the Bluetooth link state. A disconnected link sends the
     * dashboard back to pairing and picks a status message. READY leaves pairing and may open
     * advance setup. Connecting, scanning and bonding each set their own message.
     */
    private val connectionStateObserver = object : Observer<ConnectionStateLiveData> {
        override fun onChanged(state: ConnectionStateLiveData) {
            // One message covers two cases: location switched off, and background location
            // permission missing.
            val gpsResId = PairingFragment.StatusMessage.GpsOffState
            val scanResId = PairingFragment.StatusMessage.LookingForDeviceState
            Timber.i("connectionStateObserver: ${state.state}, ${state.connected}, ${state.reconnecting}, ${
                PermissionUtils.isPermissionGranted(applicationContext, Permission.BackgroundLocationPermission)
            }"
            )
            when (state.status) {
                // Not connected: the pairing screen tells what keeps the helmet from being found.
                ConnectionStatus.Initialised -> {
                    // The screen moves to pairing only from the dashboard. On any other
                    // destination, such as the OTA screen, the message still changes but
                    // navigation stays put.
                    navController(this@DashActivity).currentDestination?.let {
                        if (it.id == R.id.dashboardFragment) {
                            navController(this@DashActivity).navigate(DashboardToPairingAction(false))
                        }
                    }
                    // The checks run in priority order. With Bluetooth and location both off, only
                    // BluetoothOffState shows. The scanning message appears only after all three
                    // checks pass.
                    if (!state.isBluetoothOn) {
                        viewModel.statusMessage.set(PairingFragment.StatusMessage.BluetoothOffState)
                    } else if (!state.isLocationOn) {
                        viewModel.statusMessage.set(gpsResId)
                    } else if (!PermissionUtils.isPermissionGranted(
                            applicationContext,
                            Permission.BackgroundLocationPermission
                        )
                    ) {
                        viewModel.statusMessage.set(gpsResId)
                    } else {
                        viewModel.statusMessage.set(scanResId)
                    }
                }

                ConnectionState.READY -> {
                    // Once the helmet is ready, melnolia events are cleared and the suggestion container is
                    // popped back to dashSuggestionFragment. The pairing screen goes to the
                    // dashboard and a permission screen is popped. Advance setup opens only if it
                    // was neither done nor skipped.
                    viewModel.melnoliaEvents.clear()
                    // The destination is read once, before any navigation here. The later pairing
                    // and calmeTiaFragment checks therefore see the screen as it was when READY
                    // arrived.
                    val destinationId = navController(this@DashActivity).currentDestination?.id
                    if (destinationId == R.id.pairingFragment || destinationId == R.id.otaUpdateFragment ||
                        destinationId == R.id.dashboardFragment
                    ) {
                        // fragContainer2 has its own nav graph. Only the feedback and tips screens
                        // are popped back to dashSuggestionFragment; any other suggestion
                        // destination is left alone.
                        val suggestionNavController =
                            Navigation.findNavController(this@DashActivity, R.id.fragContainer2)
                        when (suggestionNavController.currentDestination?.id) {
                            R.id.feedbackRatingFragment -> {
                                suggestionNavController.popBackStack(R.id.dashSuggestionFragment, false)
                            }

                            R.id.tipsBarFragment -> {
                                suggestionNavController.popBackStack(R.id.dashSuggestionFragment, false)
                            }
                        }
                    }

                    if (destinationId == R.id.pairingFragment) {
                        navController(this@DashActivity).navigate(
                            ActionOnlyNavDirections(R.id.action_pairingFragment_to_dashboardFragment)
                        )
                    } else if (destinationId == R.id.calmeTiaFragment) {
                        navController(this@DashActivity).popBackStack()
                    }
                    // This check does not depend on the destination, so it runs on every READY
                    // until one of the two flags is set.
                    if (!globalDataSource.isFlagSet(AppPreferences.PrefKey.AdvanceSetupDone)
                        && !globalDataSource.isFlagSet(AppPreferences.PrefKey.AdvanceSetupSkip)
                    ) {
                        startActivity(Intent(applicationContext, AdvanceSetupActivity::class.java))
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }

                ConnectionStatus.Pairing -> {
                    viewModel.statusMessage.set(PairingFragment.StatusMessage.ConnectingState)
                }

                ConnectionStatus.Scanning -> {
                    // Same rule as the disconnected case: the move to pairing happens only when
                    // the main container shows the dashboard.
                    Navigation.findNavController(this@DashActivity, R.id.fragContainer).currentDestination?.let {
                        if (it.id == R.id.dashboardFragment) {
                            Navigation.findNavController(this@DashActivity, R.id.fragContainer)
                                .navigate(DashboardToPairingAction(false))
                        }
                    }
                    viewModel.statusMessage.set(scanResId)
                }

                ConnectionState.BONDING -> {
                    viewModel.statusMessage.set(PairingFragment.StatusMessage.AwaitingPairingAcceptState)
                }

                else -> {
                    // Do Nothing
                }
            }
            // Runs after every state, including those the when ignores, so the view model always
            // holds the last device the link reported.
            viewModel.connectedDevice.set(state.device)
        }
    }

    private val firmwareInfoObserver = object : Observer<FanStateLiveData> {
        override fun onChanged(state: FanStateLiveData) {
            // This local holds RegularMode and is used only as the comparison value for the first
            // settled branch.
            val powerSate = PowerMode.RegularMode
            // The mediaState value is copied to connectionStep on every emission, before the mode
            // logic runs.
            viewModel.connectionStep.set(state.mediaState)

            // While the mode is changing, stateEvents keeps the last mode and dialogEvents holds the
            // target mode. Once the change settles, the dialog is cleared and stateEvents holds
            // the current mode.
            if (state.isModeChanging) {
                // The when covers all four PowerMode values, so each pending change yields a
                // dialog target. Example: a pending switch to TurboMode sets dialogEvents to Turbo
                // and leaves stateEvents unchanged.
                viewModel.dialogEvents.set(
                    when (state.powerMode) {
                        PowerMode.RegularMode -> PowerModeState.Regular
                        PowerMode.TurboMode -> PowerModeState.Turbo
                        PowerMode.BeastMode -> PowerModeState.BeastMode
                        PowerMode.OffMode -> PowerModeState.Off
                    }
                )
            } else if (state.powerMode == powerSate) {
                viewModel.dialogEvents.set(null)
                viewModel.stateEvents.set(PowerModeState.Regular)
            } else if (state.powerMode == PowerMode.TurboMode) {
                viewModel.dialogEvents.set(null)
                viewModel.stateEvents.set(PowerModeState.Turbo)
            } else if (state.powerMode == PowerMode.BeastMode) {
                viewModel.dialogEvents.set(null)
                viewModel.stateEvents.set(PowerModeState.BeastMode)
            } else if (state.powerMode == PowerMode.OffMode) {
                viewModel.dialogEvents.set(null)
                viewModel.stateEvents.set(PowerModeState.Off)
            }
            // The helmet reports its battery in percent
            if (viewModel.isLoading.get() && viewModel.batteryLevel.get() != state.batteryLevel.toLong()) {
                // The write happens only while isLoading is true, and only when the value differs.
                // isLoading comes from batteryObserver, so while that toggle is off the battery
                // field keeps its old value.
                viewModel.batteryLevel.set(state.batteryLevel.toLong())
            }
            Timber.d("firmwareInfoLiveDataObserver: ${viewModel.stateEvents.get()},  ${viewModel.dialogEvents.get()}")
        }
    }

    /**
     * Copies the enabled flag of the controller toggle into isLoading. That flag gates the battery
     * updates in firmwareInfoObserver.
     */
    private val batteryObserver = object : Observer<ToggleLiveData> {
        override fun onChanged(connState: ToggleLiveData) {
            viewModel.isLoading.set(connState.isEnabled)
        }
    }

    /**
     * Copies the armor state's mediaState into firmwareVersion and its count into connectCount on
     * each emission.
     */
    private val xxxObserver = object : Observer<Connected> {
        override fun onChanged(t: Connected) {
            Timber.d("XXX: ${t.mediaState}")
            viewModel.firmwareVersion.set(t.mediaState)
            viewModel.connectCount.set(t.count)
        }
    }

    /**
     * A null state is ignored, so viewModel.state keeps the last non-null value.
     */
    private val locationObserver = object : Observer<MelnoliaConnectionState?> {
        override fun onChanged(melnoliaState: MelnoliaConnectionState?) {
            if (melnoliaState != null) {
                viewModel.state.set(melnoliaState.state)
            }
        }
    }

    private val speedObserver = object : Observer<Int?> {
        override fun onChanged(speed: Int?) {
            // The posted value is divided by 1000 and formatted with one decimal. For example,
            // 12345 shows as "12.3", and null shows as "0.0".
            viewModel.rideCounter.set(String.format("%.1f", ((speed?.toFloat() ?: 0.0f) / 1000f)))
        }
    }

    /**
     * The number picks the branch inside TimerObserver. Here 0 sets the long-ride flag from the
     * ride duration, and 2 formats the session duration and the average speed.
     */
    private val ridingTimeObserver = TimerObserver(0, this@DashActivity)

    private val sessionTimeObserver = TimerObserver(2, this@DashActivity)

    /**
     * In LocationObserver, 1 runs the location settings check and 0 starts Google sign-in. Any
     * other number throws.
     */
    private val navigateObserver = LocationObserver(1, this@DashActivity)
    private val locationSettingsObserver = LocationObserver(0, this@DashActivity)

    /**
     * Maps the recognised activity to the label shown on screen. IDLE, STILL, UNKNOWN and any
     * other value all show "IDLE", and null leaves the label unchanged.
     */
    private val riderActivityObserver = object : Observer<RiderActivityState?> {
        override fun onChanged(state: RiderActivityState?) {
            if (state != null) {
                val label = when (state) {
                    RiderActivityState.RIDING -> "RIDING"
                    RiderActivityState.WALKING -> "WALKING"
                    RiderActivityState.PARKED -> "PARKED"
                    RiderActivityState.IDLE, RiderActivityState.STILL, RiderActivityState.UNKNOWN -> "IDLE"
                    else -> "IDLE"
                }
                viewModel.riderActivityLabel.set(label)
            }
        }
    }

    /**
     * Reacts only to true. The OTA screen opens from the dashboard or from pairing; on any other
     * destination, or on false or null, nothing happens.
     */
    private val otaAvailableObserver = object : Observer<Boolean?> {
        override fun onChanged(isAvailable: Boolean?) {
            if (isAvailable == true) {
                val navController = Navigation.findNavController(this@DashActivity, R.id.fragContainer)
                when (navController.currentDestination?.id) {
                    R.id.dashboardFragment -> navController.navigate(
                        ActionOnlyNavDirections(R.id.action_dashboardFragment_to_otaUpdateFragment)
                    )
                    R.id.pairingFragment -> navController.navigate(
                        ActionOnlyNavDirections(R.id.action_pairingFragment_to_otaUpdateFragment)
                    )
                }
            }
        }
    }

    private val otaProgressObserver = object : Observer<OtaStatusData?> {
        override fun onChanged(state: OtaStatusData?) {
            if (state != null) {
                // The old flag is read before the new one is set. This lets offerUpdate run only
                // on a change from not available to available, so repeated statuses with the same
                // versions do not reopen the change log.
                val wasAvailable = viewModel.isOtaAvailable.get()
                // A positive result from OtaManager.compareVersions(latestVersion, currentVersion)
                // marks an update as available. Zero or negative clears the flag.
                viewModel.isOtaAvailable.set(
                    OtaManager.compareVersions(state.latestVersion, state.currentVersion) > 0
                )
                if (!wasAvailable && viewModel.isOtaAvailable.get()) offerUpdate(state)
            }
        }
    }

    // An update that has become available is offered, with its change log, from the dashboard or pairing screen.
    private fun offerUpdate(state: OtaStatusData) {
        // The change log title carries the latest version, and the entries come from the OTA
        // status.
        val changeLog = ChangeLog("Blu firmware ${state.latestVersion}", ChangeLogType.OTA, state.changeLogs)
        val navController = Navigation.findNavController(this, R.id.fragContainer)
        // Uses the same two-destination rule as otaAvailableObserver. Elsewhere the offer is
        // dropped, and it is not repeated until the flag goes false and true again.
        when (navController.currentDestination?.id) {
            R.id.dashboardFragment -> navController.navigate(DashboardToChangeLogDialogAction(changeLog))
            R.id.pairingFragment -> navController.navigate(PairingToChangeLogDialogAction(changeLog))
        }
    }

    /**
     * A null value keeps the previous stats on screen.
     */
    private val dayRideStatsObserver = object : Observer<DayRideStats?> {
        override fun onChanged(stats: DayRideStats?) {
            if (stats != null) {
                viewModel.dayRideStats.set(stats)
            }
        }
    }
    /**
     * Registered only between onResume and onPause. An exit broadcast therefore closes the
     * activity only while it is in the foreground.
     */
    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    /**
     * Kind 1 writes the unread notification count, with null treated as 0, into dayRideStats2.
     */
    private val notificationCountObserver = TimerObserver(1, this@DashActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        super.onCreate(savedInstanceState)
        // Injection must come first, because userData and the other @Inject fields are handed to
        // the view model below.
        BluApp.component(applicationContext).inject(this)
        // Setup datasource
        deviceDataSource = RecentDeviceStore.instance(AppExecutors(), applicationContext).apply {
            this.sharedPreferences =
                applicationContext.getSharedPreferences("devices", MODE_PRIVATE)
        }
        globalDataSource = AppPreferences.instance(AppExecutors(), applicationContext).apply {
            this.sharedPreferences =
                applicationContext.getSharedPreferences("general_config", MODE_PRIVATE)
        }
        appDataSource = AppSettings.instance(AppExecutors(), applicationContext).apply {
            this.sharedPreferences =
                applicationContext.getSharedPreferences("app_config", MODE_PRIVATE)
        }

        preferenceDataSource = SettingsStore.instance(AppExecutors(), applicationContext).apply {
            this.sharedPreferences =
                applicationContext.getSharedPreferences("blu_config", MODE_PRIVATE)
        }

        // The view model comes from ViewModelProvider, so it survives configuration changes.
        // userData and appDataSource are reassigned to it on every onCreate.
        viewModel = ViewModelProvider(this)[DashViewModel::class.java]
        DataBindingUtil.setContentView<ActivityDashBinding>(this, R.layout.activity_dash)
        viewModel.userData = userData
        viewModel.appDataSource = appDataSource

        // Each event from signInRequest goes to LocationObserver kind 0, which starts Google
        // sign-in with request code 5001.
        viewModel.signInRequest().observe(this, locationSettingsObserver)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("unregisterFinishActivityReceiver")
        // unregisterReceiver throws when the receiver is not registered. The exception is
        // swallowed so a pause without a matching registration does not crash.
        try {
            unregisterReceiver(finishReceiver)
        } catch (ex: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("registerFinishActivityReceiver")
        try {
            Timber.d("unregisterFinishActivityReceiver")
            try {
                // Unregistering first means onResume never leaves two registrations. When none
                // exists, the throw is swallowed and the finally block still registers.
                unregisterReceiver(finishReceiver)
            } catch (ex: Exception) {
            }
        } catch (ex: Exception) {
        } finally {
            val filter = IntentFilter()
            // Only this action reaches finishReceiver.
            filter.addAction("BLU_NOTIFICATION_ACTION_EXIT")
            // The exit broadcast comes from this app's own notification; from Android 13 a runtime
            // receiver must say it is not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(finishReceiver, filter)
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Timber.d("onServiceConnected")
        // Any binder of another type is ignored, which leaves bluService unchanged and attaches no
        // observers.
        if (service is BluService.LocalBinder) {
            bluService = (service).service
            viewModel.bluService = bluService
            Timber.d("onServiceConnected Done")
            // Every observer is bound to this activity's lifecycle. When the same observer is
            // observed again with the same owner, LiveData ignores it, so a repeat of this method
            // after a rebind in onStart does not add duplicate observers to the same LiveData.
            bluService?.deviceManager?.connection?.connectionState?.observe(this, connectionStateObserver)
            bluService?.deviceManager?.getDeviceState()?.observe(this, firmwareInfoObserver)
            bluService?.deviceManager?.getDeviceReadyLive()?.observe(this, batteryObserver)
            bluService?.deviceManager?.getArmorStateLive()?.observe(this, xxxObserver)
            bluService?.deviceManager?.melnoliaConnectionManager?.getConnectionState()?.observe(this, locationObserver)
            bluService?.sessionDuration?.observe(this, sessionTimeObserver)
            bluService?.rideTracker?.distanceMeters?.observe(this, speedObserver)
            bluService?.rideTracker?.activityRecognition()?.getActivityState()?.observe(this, riderActivityObserver)
            bluService?.deviceManager?.getVoiceNoteLive()?.observe(this, otaAvailableObserver)
            bluService?.deviceManager?.otaManager?.otaStatus?.observe(this, otaProgressObserver)
            // navigateEvents from the view model triggers the location settings check in
            // LocationObserver kind 1, which needs bluService and so is attached only here.
            viewModel.locationSettingsRequest.observe(this, navigateObserver)
            userData.localData.notificationDao.getUnreadCount().observe(this, notificationCountObserver)
            // The ride metric setting is read on each connection. When it is off, only the
            // day-stats observer is removed. Any exception from the repository is swallowed, and
            // the remaining setup continues.
            try {
                (if (preferenceDataSource.isEnabled(Setting.RideMetricSetting)) {
                    bluSessionData.getRideDuration().observe(this@DashActivity, ridingTimeObserver)
                    bluSessionData.getDayRideStats().observe(this@DashActivity, dayRideStatsObserver)
                } else {
                    bluSessionData.getDayRideStats().removeObserver(dayRideStatsObserver)
                })
            } catch (ex: Exception) {
            }
            // When a signed-in user still has GoogleActionSetup set, setGlobalLoggedIn(false)
            // clears the flag and writes the device record again.
            if (userData.isLoggedIn()) {
                if (globalDataSource.isFlagSet(AppPreferences.PrefKey.GoogleActionSetup)) {
                    setGlobalLoggedIn(false)
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Timber.d("onServiceDisconnected")
        // Only the reference is cleared. Observers already attached to the service's LiveData stay
        // attached until the lifecycle ends them.
        bluService = null
    }

    override fun onStart() {
        super.onStart()
        Timber.d("bindService")
        // The service is started before it is bound, so it keeps running after onStop unbinds it.
        BluService.startBluService(applicationContext)
        BluService.bindBluService(applicationContext, this, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("unBindService")
        // Unbinds on the application context, which is the same context bindBluService was given
        // in onStart.
        applicationContext.unbindService(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Google sign-in request code
            5001 -> {
                // The result of the sign-in started with 5001 by LocationObserver kind 0 goes to
                // SignInCallback. Other request codes are only passed to super.
                permissionHelper.handleSignInResult(data, this@DashActivity, SignInCallback(this@DashActivity))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setGlobalLoggedIn(isAdvanceSetup: Boolean) {
        // The flag records the mode passed in: true sets GoogleActionSetup, and false clears it.
        // The flag changes even when no device record is written below.
        if (isAdvanceSetup) {
            globalDataSource.setFlag(AppPreferences.PrefKey.GoogleActionSetup)
        } else {
            globalDataSource.clearFlag(AppPreferences.PrefKey.GoogleActionSetup)
        }
        // Prefers the device from the live connection state, then the last stored recent device.
        // With neither available, nothing is written.
        val currentDevice = bluService?.deviceManager?.connection?.connectionState?.device
            ?: deviceDataSource.getDevices().lastOrNull()
        currentDevice?.let { device ->
            val userId = userData.getCurrentUser().userId
            // A missing email or FCM token returns early without a write. The flag change above
            // still stands.
            val userEmail = userData.getCurrentUser().email ?: return
            val fcmToken = globalDataSource.getString(AppPreferences.PrefKey.FcmToken) ?: return
            val deviceDetail = BluDevice(
                macAddress = device.macAddress,
                modelName = device.deviceName,
                userId = userId,
                userName = userEmail,
                isActive = true,
                lastActiveTime = System.currentTimeMillis(),
                fcmToken = fcmToken,
                deviceType = 32,
                isSetup = isAdvanceSetup
            )
            // Writes with merge to the document keyed by the device, so fields that fireStoreMap
            // does not carry are kept.
            bluDeviceData.dao.insertDevice(deviceDetail)
        }
    }

    /**
     * Handles the Firebase sign-in task. On success it saves the user document and reads it back
     * for topic subscription, then writes the device record. Failure is only logged.
     */
    class SignInCallback(val activity: DashActivity) : (Task<AuthResult>) -> Unit {
        override fun invoke(task: Task<AuthResult>) {
            if (task.isSuccessful) {
                val logInUser = User.Builder.build(task.result?.user)
                val firebaseToken =
                    activity.globalDataSource.getString(AppPreferences.PrefKey.FcmToken) ?: ""
                if (logInUser.isLoggedIn()) {

                    // Only a user whose isLoggedIn is true gets a saved document and the
                    // read-back.
                    activity.userData.remote.saveUser(UserDocument.Builder.build(logInUser, firebaseToken))

                    // The user's document is read back for its groups (admin topic subscription)
                    val subscribeTasks = activity.userData.remote.subscribeToUser(logInUser.userId)
                    subscribeTasks.addOnCompleteListener(LoginTopicSubscriber(this))
                }
                // Runs for every successful task, even when the built user is not logged in. It
                // clears GoogleActionSetup and may write the device record.
                activity.setGlobalLoggedIn(false)
                Timber.i("signInWithCredential:success")
                Timber.d("Logged in")
            } else {
                Timber.e(task.exception, "signInWithCredential:failure")
                Timber.d("Not Logged in")
            }
        }
    }

    /**
     * One observer class for two event streams, selected by kind. Kind 0 starts sign-in, kind 1
     * checks location settings, and any other kind throws IllegalStateException on the first
     * event.
     */
    class LocationObserver(private val kind: Int, private val activity: DashActivity) :
        Observer<Any?> {
        override fun onChanged(event: Any?) {
            when (kind) {
                0 -> {
                    activity.permissionHelper.signIn(activity, 5001)
                }
                1 -> {
                    // Does nothing while bluService or its location provider is missing.
                    activity.bluService?.rideTracker?.locationProvider()?.let { state ->
                        val lr = mutableListOf<LocationRequest>()
                        // With no location request from the provider, the settings check is sent
                        // with an empty request list.
                        state.getLocationRequest()?.apply {
                            lr.add(this)
                        }
                        val client: SettingsClient = LocationServices.getSettingsClient(activity)
                        val builder = LocationSettingsRequest.Builder().addAllLocationRequests(lr)

                        // Check whether the current location settings are satisfied
                        val task: Task<LocationSettingsResponse> =
                            client.checkLocationSettings(builder.build())
                        task.addOnSuccessListener { }
                        // Request code for resolving location settings
                        task.addOnCompleteListener(ResolutionListener(activity, 6051))
                    }
                }
                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * One observer class for three Long streams, selected by kind: ride duration, unread count and
     * session duration. Any other kind throws IllegalStateException on the first event.
     */
    class TimerObserver(private val kind: Int, private val activity: DashActivity) :
        Observer<Long?> {
        override fun onChanged(event: Long?) {
            when (kind) {
                0 -> event?.let {
                    // The long-ride flag turns on above 70000 ms. For example, 70000 gives false
                    // and 70001 gives true. A null duration leaves the flag unchanged.
                    activity.viewModel.isLongRide.set(it > 70000)
                }
                1 -> {
                    activity.viewModel.dayRideStats2.set(event ?: 0L)
                }
                2 -> {
                    event.apply {
                        val duration = activity.viewModel.riderTime
                        // Null is treated as 0, which shows "0 m 0 s".
                        val diff = this ?: 0L
                        // Each unit is taken from the whole seconds. For example, 3725000 ms is
                        // 3725 s, which gives 5 s, 2 m, 1 h and 0 d.
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60
                        val minutes = (TimeUnit.MILLISECONDS.toSeconds(diff) / 60) % 60
                        val hours = ((TimeUnit.MILLISECONDS.toSeconds(diff) / 60) / 60) % 24
                        val days = (((TimeUnit.MILLISECONDS.toSeconds(diff) / 60) / 60) / 24) % 7
                        // Only the two largest non-zero units are shown. Continuing the example, 1
                        // h and 2 m shows "1 h 2 m", and 90000 ms shows "1 m 30 s".
                        when {
                            days > 0 -> duration.set("$days d $hours h")
                            hours > 0 -> duration.set("$hours h $minutes m")
                            else -> duration.set("$minutes m $seconds s")
                        }

                        // The positive check avoids dividing by a zero duration. Below or at zero,
                        // the speed label keeps its last value.
                        if (this != null && this > 0) {
                            val speedValue = activity.viewModel.speedLabel
                            val speed = activity.bluService?.rideTracker?.distanceMeters?.value?.toFloat() ?: 0.0f
                            // Metres divided by seconds gives m/s, and times 3.6 gives km/h, with
                            // the fraction dropped. For example, 1500 m over 300000 ms is 5 m/s,
                            // which gives 18.
                            val roundedSpeed: Int =
                                ((speed / (this / 1000f)) * 3.6f).toInt()
                            speedValue.set(roundedSpeed)
                        }
                    }
                }
                else -> throw IllegalStateException()
            }
        }

    }
}

// The names this screen reads, joined to the members of the classes that hold them
// Initialised is the not-connected state a link starts in
private object ConnectionStatus { val Initialised = ConnectionState.DISCONNECTED; val Pairing = ConnectionState.CONNECTING; val Scanning = ConnectionState.SCANNING }
/**
 * Gets the main controller through the activity's navController extension. The Scanning branch and
 * the OTA code look up fragContainer directly instead.
 */
private fun navController(activity: AppCompatActivity) = activity.navController()
/**
 * Status messages for the pairing screen are written to the view model's pairingEvents.
 */
private val DashViewModel.statusMessage get() = pairingEvents
private var DashViewModel.userData: UserRepository get() = userdata; set(value) { userdata = value }
private fun DashViewModel.signInRequest() = navigator
/**
 * The disconnected branch reads its Bluetooth and location checks from the state's connected and
 * reconnecting fields through these mappings.
 */
private val ConnectionStateLiveData.status get() = state
private val ConnectionStateLiveData.isBluetoothOn get() = connected
private val ConnectionStateLiveData.isLocationOn get() = reconnecting
private val ConnectionStateLiveData.device get() = lastConnectedDevice
/**
 * The mode comparisons in firmwareInfoObserver all go through fanMode.
 */
private val FanStateLiveData.powerMode get() = fanMode
private val ArmorController.connection get() = connectionManager
private val BluetoothConnectionManager.connectionState get() = uiState
private val BluService.rideTracker get() = locationTracker
private val RideMetricsTracker.distanceMeters get() = distanceData
/**
 * The pending flag decides between the dialog branch and the settled branches of
 * firmwareInfoObserver.
 */
private val FanStateLiveData.isModeChanging get() = pending
private fun AppPreferences.isFlagSet(key: AppPreferences.PrefKey<Boolean>) = getBoolean(key)
private fun UserRepository.getCurrentUser() = currentUser
/**
 * All four store helpers forward to each class's getInstance. The activity then sets the
 * preferences file on the instance it gets back.
 */
private fun RecentDeviceStore.Companion.instance(appExecutors: AppExecutors, context: Context) = getInstance(appExecutors, context)
private fun AppPreferences.Companion.instance(appExecutors: AppExecutors, context: Context) = getInstance(appExecutors, context)
private fun AppSettings.Companion.instance(appExecutors: AppExecutors, context: Context) = getInstance(appExecutors, context)
private fun SettingsStore.Companion.instance(appExecutors: AppExecutors, context: Context) = getInstance(appExecutors, context)
private fun BluApp.Companion.component(context: Context) = getComponent(context)
// The controller's one toggle (voice notes), which onDeviceReady posts; deviceReadyLive is its OTA mode
private fun ArmorController.getDeviceReadyLive() = voiceNoteLive
/**
 * Read by batteryObserver as the source of isLoading.
 */
private val ToggleLiveData.isEnabled get() = enabled
private fun ArmorController.getArmorStateLive() = deviceStateLive
private val ArmorController.melnoliaConnectionManager get() = melnoliaController
private fun MelnoliaConnectionManager.getConnectionState() = getState()
private val BluService.sessionDuration get() = lastUpdateTime
private fun RideMetricsTracker.activityRecognition() = activityMonitor
private fun RideMetricsTracker.locationProvider() = locationFilter()
/**
 * otaAvailableObserver watches this, so the OTA screen opens whenever the updater reports OTA mode
 * as true.
 */
private fun ArmorController.getVoiceNoteLive() = otaUpdater.isInOtaMode
private val ArmorController.otaManager get() = otaUpdater
/**
 * Observed by otaProgressObserver to decide whether an update is newer than the installed version.
 */
private val OtaManager.otaStatus get() = statusData
private val DashViewModel.locationSettingsRequest get() = navigateEvents
/**
 * The unread count observed in onServiceConnected comes from this repository's notifications DAO.
 */
private val UserRepository.localData get() = notificationRepository
private val AppNotificationRepository.notificationDao get() = appNotificationsDao
private fun SettingsStore.isEnabled(setting: Setting<Boolean>) = getBoolean(setting)
/**
 * Each call builds a new mapped LiveData holding the duration in milliseconds. Null stats map to
 * null, which TimerObserver kind 0 ignores.
 */
private fun RideStatsRepository.getRideDuration() = Transformations.map(getRideStats()) { it?.durationMilliSec }
private fun RideStatsRepository.getDayRideStats() = getRideStats()
/**
 * Checked once per service connection, before the GoogleActionSetup flag is read.
 */
private fun UserRepository.isLoggedIn() = isSignedIn()
private fun User.isLoggedIn() = isLoggedIn
private val UserRepository.remote get() = userDataSource
private fun UserDataSource.saveUser(userDocument: UserDocument) = updateUserDocument(userDocument)
/**
 * Reads the user's document once through get(), rather than listening for changes. The task goes
 * to LoginTopicSubscriber.
 */
private fun UserDataSource.subscribeToUser(userId: String) = collection.document(userId).get()
private fun GoogleSignInHelper.signIn(context: Context, requestCode: Int) = startSignIn(context, requestCode)
/**
 * setFlag and clearFlag are the only writers of GoogleActionSetup in this activity.
 */
private fun AppPreferences.setFlag(key: AppPreferences.PrefKey<Boolean>) = enable(key)
private fun AppPreferences.clearFlag(key: AppPreferences.PrefKey<Boolean>) = disable(key)
private fun RecentDeviceStore.getDevices() = devices
/**
 * The document key comes from the device, so writes for the same device update one document
 * instead of adding new ones.
 */
private fun BluDeviceRepository.insertDevice(device: BluDevice) =
    collection.document(device.entityKey).set(device.fireStoreMap, SetOptions.merge())
// The device record under the field names the dash reads; the record keeps no device type.
private fun BluDevice(macAddress: String, modelName: String, userId: String, userName: String, isActive: Boolean,
                      lastActiveTime: Long, fcmToken: String, deviceType: Int, isSetup: Boolean) =
    BluDevice(macAddress, modelName, userId, userName, isDeviceConnected = isActive, lastConnectedTime = lastActiveTime,
        token = fcmToken, assistantSetupMode = isSetup)
