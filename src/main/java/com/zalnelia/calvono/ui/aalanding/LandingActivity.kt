/*
 * Runs the app's entry screen: it injects its dependencies, opens the preference-backed stores,
 * migrates old preference values into those stores once, builds the landing view model and layout,
 * and starts fetching remote data. Each store is a process-wide singleton reached through its
 * INSTANCE field, and this method assigns its SharedPreferences file every time it runs. The
 * migration reads the injected UserRepository, so injection has to come first. After the layout is
 * set, an app update check and up to two Firebase Storage downloads start, and each download
 * happens only when the remote config version differs from the stored one. onResume restarts an
 * immediate update that was already in progress.
 */
package com.zalnelia.calvono.ui.aalanding

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Setting
import com.zalnelia.brabetix.local.BluDatabase
import com.zalnelia.brabetix.model.Melnolia
import com.zalnelia.brabetix.model.bludevice.BluDevice
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import com.zalnelia.brabetix.model.cloudconfig.FeedbackRemoteConfigMetaData
import com.zalnelia.brabetix.model.cloudconfig.TipsRemoteConfigMetaData

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson

import app.ui.binding.SimpleCoordinatorBinding as ActivityDockBinding
import app.landing.AppUpdateListener
import app.landing.FeedbackConfigLoader
import app.landing.ManualViewModel as LandingViewModel
import app.landing.ManualViewModelFactory
import app.landing.TipsConfigLoader
import app.feature.device.AppExecutors
import app.remoteconfig.RemoteConfig
import app.prefs.AppPreferences
import app.prefs.ConfigStore
import app.prefs.PrefsStore
import app.prefs.PropertyStore
import app.prefs.RecentDeviceStore
import app.prefs.SaveMelnoliaTask
import app.prefs.SettingsStore
import app.data.user.repo.UserRepository

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Acts as a CoroutineScope whose context is the activity's job plus the Default dispatcher;
 * because coroutineContext is a getter, it reads job at each access, so declaring job after it
 * does not break initialization.
 */
class LandingActivity : AppCompatActivity(), CoroutineScope {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Read by the preference migration to decide whether old values are copied or only the
     * migration flag is set.
     */
    @Inject
    lateinit var userData: UserRepository

    @Inject
    lateinit var bluDatabase: BluDatabase
    /**
     * Returns the injected bluDatabase; like any lateinit property it throws
     * UninitializedPropertyAccessException if read before the inject call in onCreate.
     */
    val database get() = bluDatabase

    /**
     * Assigned in onCreate to the PropertyStore singleton and read there to compare the stored
     * feedback and tips versions against the remote ones.
     */
    lateinit var remoteConfigDataSource: PropertyStore

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    val job = Job()

    /**
     * Created on first access, which is the update check in onCreate, and the same manager is
     * reused by onResume.
     */
    val appUpdateManager by lazy { AppUpdateManagerFactory.create(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before userData is read by the migration below, otherwise the lateinit access
        // throws.
        BluApp.getComponent(applicationContext).inject(this)

        val propertyExecutors = AppExecutors()
        // Reuses the existing singleton, or creates one and publishes it; the preferences file is
        // reassigned on every onCreate either way.
        val propertyStore = PropertyStore.INSTANCE ?: PropertyStore(propertyExecutors).also { PropertyStore.INSTANCE = it }
        propertyStore.sharedPreferences = applicationContext.getSharedPreferences("remote_config", Context.MODE_PRIVATE)
        remoteConfigDataSource = propertyStore

        val generalExecutors = AppExecutors()
        // After this line AppPreferences.INSTANCE is set, so the lookups for preferences and
        // bindingPreference below return this same object and reassign the same general_config
        // file.
        val generalPreferences = AppPreferences.INSTANCE ?: AppPreferences(generalExecutors).also { AppPreferences.INSTANCE = it }
        generalPreferences.sharedPreferences = applicationContext.getSharedPreferences("general_config", Context.MODE_PRIVATE)

        // Migrate earlier app preferences to the new stores
        // Steps :
        //  1. check if the migration key is enabled
        //      - if yes then do nothing.
        //      - if no then continue
        //  2. check if user is signed in
        //      - if yes then continue
        //      - if no then enable migration key and do nothing
        //  3. copy data from the old preferences to the new stores
        //  4. enable migration key and do nothing
        val preferencesExecutors = AppExecutors()
        val preferences = AppPreferences.INSTANCE ?: AppPreferences(preferencesExecutors).also { AppPreferences.INSTANCE = it }
        preferences.sharedPreferences = applicationContext.getSharedPreferences("general_config", Context.MODE_PRIVATE)
        // Both branches end by enabling MigrationV1, so this block runs on one launch and later
        // launches skip it once the flag reads true.
        if (!preferences.getBoolean(AppPreferences.PrefKey.MigrationV1)) {
            if (userData.isSignedIn) {

                val settingExecutors = AppExecutors()
                val settingStore = SettingsStore.INSTANCE ?: SettingsStore(settingExecutors).also { SettingsStore.INSTANCE = it }
                // settingStore and configStore both use blu_config, so the legacy keys read
                // through configStore come from the same file that settingStore writes into.
                settingStore.sharedPreferences = applicationContext.getSharedPreferences("blu_config", Context.MODE_PRIVATE)

                val deviceExecutors = AppExecutors()
                val recentDeviceStore = RecentDeviceStore.INSTANCE ?: RecentDeviceStore(deviceExecutors).also { RecentDeviceStore.INSTANCE = it }
                recentDeviceStore.sharedPreferences = applicationContext.getSharedPreferences("devices", Context.MODE_PRIVATE)

                val configExecutors = AppExecutors()
                val configStore = ConfigStore.INSTANCE ?: ConfigStore(configExecutors).also { ConfigStore.INSTANCE = it }
                configStore.sharedPreferences = applicationContext.getSharedPreferences("blu_config", Context.MODE_PRIVATE)

                val prefsStore = PrefsStore.INSTANCE ?: PrefsStore().also { PrefsStore.INSTANCE = it }
                prefsStore.sharedPreferences = applicationContext.getSharedPreferences("user_config", Context.MODE_PRIVATE)

                // copy settings data to the new settings store
                settingStore.putSetting(Setting.WpAnnounceSetting, configStore.sharedPreferences.getBoolean("WHATSAPPAUTOREAD", false))
                settingStore.putSetting(Setting.WpAutoReplySetting, configStore.sharedPreferences.getBoolean("WHATSAPPAUTORESPOND", false))
                settingStore.putSetting(Setting.WpAutoLocShareSetting, configStore.sharedPreferences.getBoolean("WHATSAPPAUTOLOCATIONSHARE", false))
                settingStore.putSetting(Setting.WpLocShareContactSetting, configStore.sharedPreferences.getLong("WHATSAPPAUTOLOCATIONSHARECONTACTID", 0L))
                settingStore.putSetting(Setting.WideBandSetting, configStore.sharedPreferences.getBoolean("WIDEBANDSUPPORT", false))
                settingStore.putSetting(Setting.BluPowerSaverSetting, configStore.sharedPreferences.getBoolean("bluBatterySaver", false))
                // Missing legacy keys fall back to the defaults passed here; a user who never
                // touched phnBatterySaver gets true, and an absent autoSleepTimeout gives 0.
                settingStore.putSetting(Setting.PhnPowerSaverSetting, configStore.sharedPreferences.getBoolean("phnBatterySaver", true))
                settingStore.putSetting(Setting.ExtendSleepTimeSetting, configStore.sharedPreferences.getBoolean("autoExtendSleepTime", true))
                settingStore.putSetting(Setting.SleepTimeSetting, configStore.sharedPreferences.getInt("autoSleepTimeout", 0))
                settingStore.putSetting(Setting.ZenModeSetting, configStore.sharedPreferences.getBoolean("DONOTDISTURB", false))
                settingStore.putSetting(Setting.AnalyticsSetting, configStore.sharedPreferences.getBoolean("analytics", true))
                settingStore.putSetting(Setting.RideRoutineSetting, configStore.sharedPreferences.getBoolean("ROUTINERIDESTART", false))
                settingStore.putSetting(Setting.RideMetricSetting, configStore.sharedPreferences.getBoolean("rideTracking", true))
                settingStore.putSetting(Setting.VoicePlaySetting, configStore.sharedPreferences.getBoolean("VOICENOTEREMINDER", false))
                settingStore.putSetting(Setting.VoiceRecordSetting, configStore.sharedPreferences.getBoolean("voiceNoteRecording", true))

                // recover recent devices (single device)
                val device: BluDevice? = if (!configStore.sharedPreferences.getString("BLU_ACTIVE", null).isNullOrBlank()) {
                    // The JSON is read again inside the blank check; malformed JSON is caught and
                    // yields null, so the migration carries on without an active device.
                    val activeDevice = configStore.sharedPreferences.getString("BLU_ACTIVE", null)
                    if (!activeDevice.isNullOrBlank()) {
                        try {
                            Gson().fromJson(activeDevice, BluDevice::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                device?.run {
                    val macAddress = this.macAddress
                    val name = this.deviceName
                    if (macAddress != null && name != null) {
                        // The active device becomes a recent device only when both its MAC address
                        // and its name are non-null.
                        val miniDevice = BluDeviceMin.Builder.Companion.build(name, macAddress)
                        recentDeviceStore.addRecentDevice(miniDevice)
                    }
                }
                // recover recent devices (Melnolia)
                val melnoliaSet = configStore.sharedPreferences.getStringSet("RECENTPILLIONS", emptySet())
                // getStringSet defaults to an empty set and a null result becomes an empty array,
                // so no stored entries means the loop below does nothing.
                val pillions = melnoliaSet?.map { Gson().fromJson(it, Melnolia::class.java) }?.toTypedArray() ?: emptyArray<Melnolia>()
                pillions.forEach {
                    // Entries without a MAC address are skipped, and a null from
                    // Melnolia.Builder.build is not saved.
                    it.macAddress?.let{address ->
                        val melnolia = Melnolia.Builder.build(address)
                        melnolia?.run {
                            recentDeviceStore.saveMelnolia(this)
                        }
                    }
                }

                // save required values to new storage locations from preference
                val fcm = prefsStore.sharedPreferences.getString("FIREBASE_TOKEN", null)
                // Copies the token from user_config; if FIREBASE_TOKEN was never stored, null is
                // passed on.
                preferences.putSetting(AppPreferences.PrefKey.FcmToken, fcm)
                // A signed-in user who is being migrated gets these four onboarding flags enabled.
                preferences.enable(AppPreferences.PrefKey.MainIntroDone)
                preferences.enable(AppPreferences.PrefKey.DeviceInstallationDone)
                preferences.enable(AppPreferences.PrefKey.AdvanceSetupSkip)
                preferences.enable(AppPreferences.PrefKey.AdvanceSetupDone)

                // mark migration done
                preferences.enable(AppPreferences.PrefKey.MigrationV1)
            } else {
                // A user who is not signed in copies nothing, and because the flag is set here,
                // the copy is not tried again on later launches.
                preferences.enable(AppPreferences.PrefKey.MigrationV1)
            }
        }

        val bindingExecutors = AppExecutors()
        val bindingPreference = AppPreferences.INSTANCE ?: AppPreferences(bindingExecutors).also { AppPreferences.INSTANCE = it }
        bindingPreference.sharedPreferences = applicationContext.getSharedPreferences("general_config", Context.MODE_PRIVATE)

        // ViewModelProvider keeps one LandingViewModel per activity across configuration changes;
        // the factory is only used when that instance is first created.
        val factory = ManualViewModelFactory(bindingPreference, supportFragmentManager, lifecycle)
        val viewModel = ViewModelProvider(this, factory)[LandingViewModel::class.java]

        val binding = DataBindingUtil.setContentView<ActivityDockBinding>(this, R.layout.activity_dock)

        // Check for app update
        appUpdateManager.appUpdateInfo.addOnSuccessListener(AppUpdateListener<Any>(this))

        // download remote assets whose version differs from the stored one
        val feedbackConfigMetaData = RemoteConfig.getInstance()["feedback"] as? FeedbackRemoteConfigMetaData
        // as? gives null when the entry is missing or has a different type, and the ?.let below
        // then skips the download.
        val tipsConfigMetaData = RemoteConfig.getInstance()["tips"] as? TipsRemoteConfigMetaData

        val fileStorage = FirebaseStorage.getInstance()

        // Feedback config
        feedbackConfigMetaData?.let {
            val propertyVersion = remoteConfigDataSource.propertyValue(PropertyStore.PropertyKey.FdbkVersion)
            // Any difference triggers a download, not only a newer version; for example, a stored
            // null against a remote version of 2 downloads, and a matching version does nothing.
            if (it.version != propertyVersion) {
                // Firebase getBytes fails the task when the file exceeds the limit;
                // addOnCompleteListener hands both success and failure to FeedbackConfigLoader
                // together with the metadata.
                val file = fileStorage.getReference(it.storagePath)
                // download at most 5000000 bytes
                file.getBytes(5000000L).addOnCompleteListener(FeedbackConfigLoader<ByteArray>(this, feedbackConfigMetaData))
            }
        }

        // tips config
        tipsConfigMetaData?.let {
            // Uses the same version check as feedback but against TipsVersion, so the two
            // downloads are decided independently.
            val propertyVersion = remoteConfigDataSource.propertyValue(PropertyStore.PropertyKey.TipsVersion)
            if (it.version != propertyVersion) {
                val file = fileStorage.getReference(it.storagePath)
                // download at most 5000000 bytes
                file.getBytes(5000000L).addOnCompleteListener(TipsConfigLoader<ByteArray>(this, tipsConfigMetaData))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // resume an immediate update that is already in progress
        appUpdateManager.appUpdateInfo.addOnSuccessListener { result ->
            if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // Resumes the immediate update flow when a developer-triggered update is still in
                // progress, for example after the user left the app in the middle of it; 3007 is
                // the request code passed with the flow.
                appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, 3007)
            }
        }
    }
}

// The names this screen reads, joined to the members of the classes that hold them
private fun RemoteConfig.Companion.getInstance() = getOrCreate()
/**
 * Reads the stored string for a version key, used above to compare against the remote config
 * version.
 */
private fun PropertyStore.propertyValue(key: PropertyStore.PropertyKey<String>) = getString(key)
/**
 * Wraps the save in a SaveMelnoliaTask and runs it through the store's own execute.
 */
private fun RecentDeviceStore.saveMelnolia(melnolia: Melnolia) = execute(SaveMelnoliaTask(this, melnolia))
