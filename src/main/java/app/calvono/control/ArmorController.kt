package app.calvono.control

import timber.log.Timber
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Setting
import com.zalnelia.brabetix.model.MiscellaneousEvent
import com.zalnelia.brabetix.model.Melnolia
import com.zalnelia.brabetix.model.VoiceNote
import com.zalnelia.brabetix.model.bludevice.BluDevice
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import app.tellato.CurrentStateSetter
import app.tellato.SilentTickHandler
import app.tellato.DeviceSetup
import app.tellato.SessionApp
import app.tellato.SessionManager
import app.tellato.VoiceCallController
import app.tellato.VoiceNoteRecorderRaw
import app.bluetooth.passive.MelnoliaConnectionManager
import app.bluetooth.passive.MelnoliaConnectionState
import app.melnolia.connect.callback.MelnoliaEventListener
import app.ble.control.UnitAction
import app.ble.control.BatteryTickHandler
import app.ble.control.DataSentFeature
import app.ble.control.StateCodeBuilder
import app.fan.state.TellaToManager
import app.ble.state.ExtendedCode
import app.ble.state.PhoneState
import app.ble.state.LiveLocationTracker
import app.ble.state.ConnectionState
import app.ble.state.PowerMode
import app.ble.state.ModeCode
import app.cache.AppDataModule
import app.bluetooth.log.BatteryLog
import app.bluetooth.log.BluetoothActionLog
import notifications.NotificationHandler
import app.reader.voice.VoiceNoteReader
import speech.message.BaseMessage
import speech.message.BatteryAlertMessage
import speech.message.SystemMessage
import speech.message.WhatsAppMessage
import app.voicenote.nearby.ErrorLogObserver
import app.voicenote.nearby.QuadTreeInsertObserver
import app.voicenote.nearby.VoiceNoteScanner
import app.voicenote.nearby.quadtree.Bounds
import app.voicenote.nearby.quadtree.QuadTree
import app.notification.action.CallHangUpAction
import app.notification.action.CallDeclineAction
import app.settings.modes.AssistMode
import app.feature.device.AppExecutors
import app.feature.device.CountdownHelper
import app.data.ProfileRepository
import app.repo.firestore.BluDeviceRepository
import app.repo.firestore.LiveLocationRepository
import app.data.RideRepository
import app.data.VoiceNoteRepository
import app.database.dao.VoiceNoteDao
import app.database.dao.VoiceNoteListCallable
import app.prefs.AppPreferences
import app.prefs.AppSettings
import app.prefs.RecentDeviceStore
import app.prefs.SaveMelnoliaTask
import app.prefs.SettingsStore
import app.data.user.repo.UserRepository
import app.ride.LocationFilter.LocationListener
import app.ride.LocationFilter.SpeedListener
import androidx.room.InvalidationTracker
import com.google.firebase.firestore.SetOptions
import androidx.room.RoomSQLiteQuery
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.observer.BondingObserver
import no.nordicsemi.android.ble.observer.ConnectionObserver
import kotlin.coroutines.CoroutineContext
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Main controller for all calvono features
 */
class ArmorController(
    val context: Context, // Application context
    val onBleConnect: () -> Unit, // Callback for device connect
    val onBleDisconnect: () -> Unit, // Callback for device disconnect
    val startLocation: () -> Unit, // Callback to start location
    val stopLocation: () -> Unit // Callback to stop location
) : BondingObserver, ConnectionObserver, MelnoliaEventListener, LocationListener, SpeedListener, CoroutineScope {

    var lastLocation: Location? = null
    var phoneCriticalActive = false
    var phoneSaverActive = false
    lateinit var mediaPlayerBroadcastReceiver: MediaStateReceiver
    /**
     * The last average speed in km/h, rounded; the battery logs and the display read it.
     */
    var speedKmh = 0

    /**
     * The fan speed saved when a call lowered the fan, kept for a voice call that started first.
     */
    var lastFanSpeedTemp: PowerMode? = null

    val job = Job()

    val tellaToMgr = TellaToManager(context, this)

    // --- Device Configuration ---
    val appConfig = AppSettings.getInstance(AppExecutors(), context) // get instance of AppSettings
    val generalConfig = AppPreferences.getInstance(AppExecutors(), context) // get instance of AppPreferences
    val bluConfig = SettingsStore.getInstance(AppExecutors(), context) // get instance of SettingsStore
    val devicesConfig = RecentDeviceStore.getInstance(AppExecutors(), context)

    val scheduler = CountdownHelper()

    // --- Device State ---
    val volumeStateLive: FanStateLiveData by lazy { FanStateLiveData() }

    val deviceStateLive: DeviceStateLiveData by lazy { DeviceStateLiveData() }

    val voiceNoteLive: ToggleLiveData by lazy { ToggleLiveData() }

    val phoneBatteryReceiver = BatteryLevelReceiver(::onPhoneBatteryChange)

    val deviceReadyLive: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val notifier = DeviceSetup(context)

    // --- Data Services ---
    lateinit var liveLocationData: ProfileRepository

    lateinit var userData: UserRepository

    lateinit var bluDeviceData: RideRepository

    lateinit var voiceNoteData: VoiceNoteRepository

    /**
     * Property initializers and init blocks run top to bottom, so this block must stay above the
     * helpers below. locationTracker and commandHandler read the lateinit repositories set here
     * and would throw if this ran later.
     */
    init {
        val dataModule = SessionApp.createRepositoryComponent(context) as AppDataModule
        liveLocationData = ProfileRepository.instance
            ?: ProfileRepository(LiveLocationRepository.getInstance()).also { ProfileRepository.instance = it }
        userData = dataModule.userRepository
        bluDeviceData = RideRepository.instance
            ?: RideRepository(BluDeviceRepository.getInstance()).also { RideRepository.instance = it }
        voiceNoteData = dataModule.voiceNoteRepository
        dataModule.dataRepository
        tellaToMgr.setConnectionObserver(this)
        tellaToMgr.setBondingObserver(this)
    }

    // --- Helpers Services ---
    val connectionManager = BluetoothConnectionManager(
        context,
        tellaToMgr,
        devicesConfig,
        ::onConnect,
        ::onDisconnect,
        ::getCurrentState
    )

    val locationTracker = LiveLocationTracker(liveLocationData, userData)

    val sessionManager = SessionManager(
        context, deviceStateLive, volumeStateLive
    )

    val voiceReader = VoiceNoteReader(
        bluConfig,
        { locationTracker.getShareLink() },
        ::getCurrentState,
        ::voiceNotificationActivate,
        ::voiceNotificationDeactivate,
        context,
        sessionManager
    )

    val voiceRecordController = VoiceNoteRecorderRaw(
        context,
        ::voiceRecorderActivate,
        ::voiceRecorderDeactivate,
        ::getCurrentState,
        ::getRecentLocation,
        sessionManager,
        bluConfig
    )

    val messageNotifier = NotificationHandler(
        context, userData, ::pushMessage, notifier, volumeStateLive
    )

    val voiceCallManager = VoiceCallController(
        context, ::getCurrentState, ::voiceCallIncoming, ::voiceCallActive, ::voiceCallDeactivate
    )

    val locationSearcher = VoiceNoteScanner(
        voiceNoteData, ::pushMessage
    )

    val phoneCallManager = PhoneCallController(
        context, ::acceptPhoneCall, ::rejectPhoneCall
    )

    val notificationRouter = NotificationRouter(
        context, bluConfig, notifier, ::pushMessage, { locationTracker.getShareLink() }, sessionManager
    )

    val commandHandler = FanModeController(
        context,
        tellaToMgr.alertChar,
        tellaToMgr.timeChar,
        tellaToMgr.batteryChar,
        voiceRecordController,
        bluConfig,
        bluDeviceData,
        userData,
        ::pushMessage,
        ::getConnectedDevice,
        ::melnoliaCallActivate,
        ::turnOff
    )

    val melnoliaController = MelnoliaConnectionManager(
        context, tellaToMgr.sensorChar, devicesConfig, ::getConnectedDevice, ::isReady
    )

    val otaUpdater = OtaManager(
        tellaToMgr.otaChar,
        tellaToMgr.configChar,
        tellaToMgr.dataChar,
        deviceReadyLive,
        { connectionManager.disconnect() }
    )

    // --- General Services ---

    val musicController = PlaybackController(
        context, ::playMusic, ::pauseMusic
    )

    private fun onPhoneBatteryChange(level: Int) {
        Timber.i("onPhoneBatteryChange $level")
        // Phone battery uses hysteresis. The saver starts at 5 % or less when its setting is on,
        // and ends above 5 % whatever the setting is by then. The flags make each action run once
        // per crossing rather than on every broadcast. At 5 % or less, both blocks can fire on the
        // same reading.
        if (!phoneSaverActive && level <= 5 && bluConfig.getBoolean(Setting.PhnPowerSaverSetting)) {
            phoneSaverActive = true
            tellaToMgr.notifyChar.changeSleepTime(180)
        } else if (phoneSaverActive && level > 5) {
            phoneSaverActive = false
            tellaToMgr.notifyChar.changeSleepTime(bluConfig.getInt(Setting.SleepTimeSetting))
        }
        // Critical mode at 10 % or less turns the fan off, disables voice notes, stops location
        // and queues one spoken notice. Location restarts only once the level rises above 10 %.
        if (!phoneCriticalActive && level <= 10 && bluConfig.getBoolean(Setting.PhnPowerSaverSetting)) {
            tellaToMgr.alertChar.writeSpeed(PowerMode.OffMode)
            tellaToMgr.timeChar.resetPending()
            phoneCriticalActive = true
            stopLocation()
            val text = context.getString(R.string.phn_battery_saver_notification)
            val now = System.currentTimeMillis()
            pushMessage(SystemMessage(text, now))
        } else if (phoneCriticalActive && level > 10) {
            phoneCriticalActive = false
            startLocation()
        }
    }

    private fun onConnect(device: BluDeviceMin?) {
        Timber.d("stopScan 3")
        onBleConnect()
        if (!tellaToMgr.hasOtaService) {
            device?.let { markDeviceActive(true, it) }
            try {
                // The saved equalizer and speed range are replayed only when both preferences
                // exist and parse to exactly 2 and 5 integers. A malformed value throws
                // NumberFormatException, which is caught, and the device is left as it is. Bands
                // are written before the range, and each setSettingValue rewrites the Equalizer
                // preference with the same values.
                val range = generalConfig.getString(AppPreferences.PrefKey.DynamicVolRange)
                if (range != null) {
                    val rangeValues = range.split(",").map { it.toInt() }
                    val bands = generalConfig.getString(AppPreferences.PrefKey.Equalizer)
                    if (bands != null) {
                        val bandValues = bands.split(",").map { it.toInt() }
                        if (rangeValues.size == 2 && bandValues.size == 5) {
                            setSettingValue(1, bandValues[0])
                            setSettingValue(2, bandValues[1])
                            setSettingValue(3, bandValues[2])
                            setSettingValue(4, bandValues[3])
                            setSettingValue(5, bandValues[4])
                            setAutoSpeedRange(rangeValues[0], rangeValues[1])
                        }
                    }
                }
            } catch (e: Exception) {
            }
            setCvsdRestriction(bluConfig.getBoolean(Setting.WideBandSetting))
            messageNotifier.dirty = false
            notificationRouter.initialized = true
            melnoliaController.startScan()
            try {
                // Unregistering first keeps repeated connects from registering the receiver twice.
                // unregisterReceiver throws when the receiver is not registered; that is caught,
                // and finally registers it in either case.
                context.unregisterReceiver(phoneBatteryReceiver)
            } catch (e: Exception) {
            } finally {
                val filter = IntentFilter()
                filter.addAction("android.intent.action.BATTERY_CHANGED")
                filter.addAction("android.intent.action.BATTERY_LOW")
                filter.addAction("android.intent.action.BATTERY_OKAY")
                if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(phoneBatteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                else context.registerReceiver(phoneBatteryReceiver, filter)
            }
            // The media receiver is created on the first non-OTA connect only and reused after
            // that.
            if (!::mediaPlayerBroadcastReceiver.isInitialized) {
                mediaPlayerBroadcastReceiver = MediaStateReceiver(MediaStateHandler(this))
            }
            try {
                context.unregisterReceiver(mediaPlayerBroadcastReceiver)
            } catch (e: Exception) {
            } finally {
                val receiver = mediaPlayerBroadcastReceiver
                val filter = IntentFilter()
                filter.addAction("com.amazon.mp3.metachanged")
                filter.addAction("com.andrew.apollo.metachanged")
                filter.addAction("com.android.music.metachanged")
                filter.addAction("com.android.music.playbackcomplete")
                filter.addAction("com.android.music.playstatechanged")
                filter.addAction("com.android.music.queuechanged")
                filter.addAction("com.htc.music.metachanged")
                filter.addAction("com.miui.player.metachanged")
                filter.addAction("com.nullsoft.winamp.metachanged")
                filter.addAction("com.rdio.android.metachanged")
                filter.addAction("com.real.IMP.metachanged")
                filter.addAction("com.samsung.sec.android.MusicPlayer.metachanged")
                filter.addAction("com.sec.android.app.music.metachanged")
                filter.addAction("com.sonyericsson.music.metachanged")
                filter.addAction("fm.last.android.metachanged")
                // The players' broadcasts come from other apps, so the receiver is exported.
                if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                else context.registerReceiver(receiver, filter)
            }
        }
        // This runs in OTA mode too, so every connection starts a release check.
        val ota = otaUpdater
        ota.executor.cancel()
        ota.remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigListener(ota))
    }

    private fun onDisconnect(device: BluDeviceMin?) {
        onBleDisconnect()
        deviceReadyLive.postValue(false)
        if (!tellaToMgr.hasOtaService) {
            device?.let { markDeviceActive(false, it) }
            messageNotifier.dirty = false
            val queue = voiceReader.messageQueue
            // Drops queued and current voice messages so nothing is read after the connection
            // ends.
            queue.queue.clear()
            queue.current = null
            queue.last = null
            queue.announced = false
            val router = notificationRouter
            router.initialized = false
            router.pending.clear()
            val pillions = melnoliaController
            pillions.getState().updateState(MelnoliaConnectionState.ConnectionState.Idle)
            pillions.macAddresses = emptyArray()
            voiceCallManager.connectionSource = null
            // The battery shows 0 while disconnected.
            volumeStateLive.apply {
                batteryLevel = 0
                postValue(this)
            }
        }
        // OTA progress is reset on every disconnect, in OTA mode too.
        val ota = otaUpdater
        ota.executor.cancel()
        ota.statusData.currentVersion = ""
        ota.statusData.apply {
            progress = 0
            postValue(this)
        }
        ota.statusData.state = OtaState.Idle
        ota.bytesSent = 0
        ota.downloaded = false
        try {
            context.unregisterReceiver(phoneBatteryReceiver)
        } catch (e: Exception) {
        }
        // Before any non-OTA connect, reading the lateinit receiver throws. The catch absorbs that
        // as well as the not-registered case.
        try {
            context.unregisterReceiver(mediaPlayerBroadcastReceiver)
        } catch (e: Exception) {
        }
        // Clearing both flags lets the next connection apply the phone-battery measures and
        // announce them again.
        phoneCriticalActive = false
        phoneSaverActive = false
    }

    private fun voiceNotificationActivate() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.FifthExtended)
    }

    private fun voiceNotificationDeactivate() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.ThirdExtended)
    }

    private fun voiceRecorderActivate() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.FourthExtended)
    }

    private fun voiceRecorderDeactivate() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.SixthExtended)
    }

    private fun voiceCallIncoming() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.SeventhExtended)
    }

    private fun voiceCallActive() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.SeventhExtended)
    }

    private fun voiceCallDeactivate() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.EighthExtended)
    }

    private fun acceptPhoneCall() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.NinthExtended)
    }

    private fun rejectPhoneCall() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.TenthExtended)
    }

    private fun melnoliaCallActivate() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.EleventhExtended)
    }

    private fun turnOff() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.TwelfthExtended)
    }

    private fun playMusic() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.FirstExtended)
    }

    private fun pauseMusic() {
        tellaToMgr.deviceInfoChar.sendState(ExtendedCode.SecondExtended)
    }

    private fun getRecentLocation(): Location? = lastLocation

    private fun getConnectedDevice(): BluDeviceMin = BluDeviceMin.Builder.build(connectionManager.lastDevice)

    /**
     * This depends on the declaration order of the phase enum: the constant at ordinal 1 counts as
     * ready.
     */
    private fun isReady(): Boolean = connectionManager.uiState.state.ordinal == 1

    fun getCurrentState(): PhoneState =
        tellaToMgr.deviceInfoChar.stateStore.value ?: PhoneState.OffState

    /**
     * The helmet's battery, volume, fan and music state, which the dashboard and the media
     * receiver share.
     */
    fun getDeviceState(): FanStateLiveData = volumeStateLive

    fun setSettingValue(key: Int, value: Int) {
        val mng = tellaToMgr.timeChar
        when (key) {
            1 -> mng.fanLowThreshold = value
            2 -> mng.fanMidThreshold = value
            3 -> mng.fanHighThreshold = value
            4 -> mng.ledStep = value
            5 -> mng.volumeStep = value
        }
        val ststate = mng.fanState
        // The state code reaches the device only after it has reported a state; the preference
        // below is saved either way. Keys outside 1..5 change no band but still resend and resave.
        if (ststate != null) mng.sendCommand(
            StateCodeBuilder.buildStateCode(
                ststate,

                mng.volume,

                mng.pending,

                mng.dynamicMode,

                mng.fanLowThreshold,

                mng.fanMidThreshold,

                mng.fanHighThreshold,

                mng.ledStep,

                mng.volumeStep,

                mng.maxVolumeDelay,

                mng.maxVolumeLimit
            )
        )
        // Stored as "b1,b2,b3,b4,b5", for example "0,2,4,2,0", which is the form onConnect parses
        // back.
        generalConfig.putSetting(
            AppPreferences.PrefKey.Equalizer,
            "${tellaToMgr.timeChar.fanLowThreshold},${tellaToMgr.timeChar.fanMidThreshold},${tellaToMgr.timeChar.fanHighThreshold},${tellaToMgr.timeChar.ledStep},${tellaToMgr.timeChar.volumeStep}"
        )
    }

    fun setCvsdRestriction(enabled: Boolean) {
        if (enabled) {
            val cvsd = tellaToMgr.extraChar
            cvsd.write(cvsd.characteristic, Data.opCode(0.toByte()), cvsd)
            BluetoothActionLog(connectionManager.lastDevice, "disableCvsdRestriction", "DISABLED", getCurrentState())
        } else {
            val cvsd = tellaToMgr.extraChar
            // toByte keeps only the low 8 bits of the enable code.
            cvsd.write(cvsd.characteristic, Data.opCode(DataSentFeature.EXPECTED_VALUE.toByte()), cvsd)
            BluetoothActionLog(connectionManager.lastDevice, "enableCvsdRestriction", "ENABLED", getCurrentState())
        }
    }

    fun markDeviceActive(active: Boolean, device: BluDeviceMin) {
        // The device is stored locally before the sign-in checks, so it is kept even for a
        // signed-out user.
        if (active) devicesConfig.addRecentDevice(device)
        // Remote status is written only for a signed-in user with a non-blank MAC, an email and a
        // stored FCM token. Any missing value returns silently.
        if (!userData.isSignedIn() || device.macAddress.isBlank()) return
        val userId = userData.currentUser.userId
        val userEmail = userData.currentUser.email ?: return
        val userToken = generalConfig.getString(AppPreferences.PrefKey.FcmToken) ?: return
        val mStatusSetRunner =
            BluDevice(
                device.macAddress,

                device.deviceName,

                userId,

                userEmail,

                isDeviceConnected = active,

                lastConnectedTime = System.currentTimeMillis(),

                token = userToken,

                appVersion = 30
            )
        bluDeviceData.dao.collection.document(mStatusSetRunner.entityKey).set(mStatusSetRunner.fireStoreMap, SetOptions.merge())
        if (active) {
            devicesConfig.addRecentDevice(device)
            // The arguments are 24 h and 4 h in milliseconds (86,400,000 and 14,400,000). Each
            // tick saves a fresh record with the current time; the inactive path below cancels it.
            scheduler.start(24 * 60 * 60 * 1_000L, 4 * 60 * 60 * 1_000L,
                { _: Long ->
                    val mStatusSetRunner =
                        BluDevice(
                            device.macAddress,

                            device.deviceName,

                            userId,

                            userEmail,

                            isDeviceConnected = active,

                            lastConnectedTime = System.currentTimeMillis(),

                            token = userToken,

                            appVersion = 30
                        )
                    bluDeviceData.dao.collection.document(mStatusSetRunner.entityKey).set(mStatusSetRunner.fireStoreMap, SetOptions.merge())
                }, {}
            )
        } else {
            scheduler.cancel()
        }
        Timber.d("markDeviceAsActive $active, ${device.macAddress}")
    }

    fun pushMessage(e: BaseMessage) {
        val log = Timber.asTree()
        log.d("pushMessage")
        val reader = voiceReader
        // Locking on the reader makes enqueue plus readNext one step for any other code that
        // synchronizes on the same reader, such as the replay in onSurfaceTapped.
        synchronized(reader) {
            log.d("insert :" + e.message)
            reader.messageQueue.enqueue(e)
            reader.seekAudioFocus()
        }
    }

    /**
     * Persists the choice and updates voiceNoteLive in both directions; onDeviceReady replays the
     * stored value.
     */
    fun setVoiceNoteEnabled(enabled: Boolean) {
        if (enabled) {
            var dat = tellaToMgr.timeChar
            if (!dat.pending) dat.pending = true
            bluConfig.putSetting(Setting.VolumeDynamicSetting, true)
            voiceNoteLive.apply {
                this.enabled = true
                postValue(this)
            }
        } else {
            tellaToMgr.timeChar.resetPending()
            bluConfig.putSetting(Setting.VolumeDynamicSetting, false)
            voiceNoteLive.apply {
                this.enabled = false
                postValue(this)
            }
        }
    }

    fun setAutoSpeedRange(min: Int, max: Int) {
        val mng = tellaToMgr.timeChar
        mng.maxVolumeDelay = min
        mng.maxVolumeLimit = max
        val ststate = mng.fanState
        // Uses the new bounds directly. The code is sent only once the device has reported a
        // state; the preference is saved regardless.
        if (ststate != null) mng.sendCommand(
            StateCodeBuilder.buildStateCode(
                ststate,

                mng.volume,

                mng.pending,

                mng.dynamicMode,

                mng.fanLowThreshold,

                mng.fanMidThreshold,

                mng.fanHighThreshold,

                mng.ledStep,

                mng.volumeStep,

                min,

                max
            )
        )
        // Stored as "min,max", for example "20,60", the form onConnect reads back.
        generalConfig.putSetting(
            AppPreferences.PrefKey.DynamicVolRange,
            "${min},${max}"
        )
    }

    override fun onVersionRead(device: BluetoothDevice, value: String) {
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        Timber.d("onDeviceReady")
        connectionManager.onDeviceReady(device)
        // In OTA mode the device is reported ready, a pending upload resumes, and the normal setup
        // below is skipped. Outside OTA mode deviceReadyLive is set to false.
        if (tellaToMgr.hasOtaService) {
            deviceReadyLive.postValue(true)
            val ota = otaUpdater
            if (ota.downloaded) ota.startOta()
        } else {
            deviceReadyLive.postValue(false)
            val batteryManager = tellaToMgr.batteryChar
            // The arguments are 24 h and 3 min in milliseconds.
            batteryManager.converter.start(
                24 * 60 * 60 * 1_000L, 3 * 60 * 1_000L,
                BatteryTickHandler(batteryManager), UnitAction
            )
            // Any other or missing value falls back to Regular.
            val mode = when (bluConfig.getString(Setting.FanSpeedSetting)) {
                "Off" -> AssistMode.OffMode
                "Turbo" -> AssistMode.TurboMode
                "Beast" -> AssistMode.BeastMode
                "Dynamic" -> AssistMode.DynamicMode2
                else -> AssistMode.RegularMode
            }
            val speed = bluConfig.getInt(Setting.VolumeLevelSetting)
            val voiceActive = bluConfig.getBoolean(Setting.VolumeDynamicSetting)
            tellaToMgr.alertChar.onDiscreteSpeed(mode)
            val dat = tellaToMgr.timeChar
            // Only a changed speed setting is sent.
            if (speed != dat.volume) dat.animateVolume(speed)
            setVoiceNoteEnabled(voiceActive)

            // World bounds in spherical Mercator coordinates for the voice note quad tree
            val searcher = locationSearcher
            // Clamping to -90..90 leaves ±84.9 unchanged. At 90 itself, 1 - sin would be zero and
            // the logarithm infinite.
            val latMin = max(-90.0, min(90.0, -84.9))
            val latMax = max(-90.0, min(90.0, 84.9))
            val sinTop = sin(Math.toRadians(latMax))
            // Spherical Mercator y is normalised to 0..1, with north at the smaller value. For
            // 84.9°, sin ≈ 0.99604 and ln(1.99604 / 0.00396) ≈ 6.223. Half of that divided by -2π
            // is ≈ -0.495, so yTop ≈ 0.005 and yBottom ≈ 0.995.
            val yTop = ln((sinTop + 1.0) / (1.0 - sinTop)) * 0.5 / -6.283185307179586 + 0.5
            val sinBottom = sin(Math.toRadians(latMin))
            val yBottom = ln((sinBottom + 1.0) / (1.0 - sinBottom)) * 0.5 / -6.283185307179586 + 0.5
            val bounds = Bounds(0.002777777777777768, 0.9972222222222222, yTop * 1.0, yBottom * 1.0)
            // Each ready starts from an empty note list and a fresh tree covering these bounds.
            searcher.notes.clear()
            searcher.quadTree = QuadTree(bounds)

            // Subscribes to the voice notes that are neither muted nor deleted
            val dao = searcher.voiceNoteData.dao as VoiceNoteDao
            val query = RoomSQLiteQuery.acquire("SELECT * FROM _voice_note WHERE isMuted = 0 AND isDeleted = 0", 0)
            val database = dao.db
            val tables = arrayOf("_voice_note")
            val callable = VoiceNoteListCallable(dao, query)
            val queryScheduler = Schedulers.from(database.queryExecutor)
            val maybe = Maybe.fromCallable<MutableList<VoiceNote>> { callable.call() }
            // Emits once now and again each time the voice note table changes.
            val tableChanges = Flowable.create<Any>({ emitter ->
                val observer = object : InvalidationTracker.Observer(tables) {
                    override fun onInvalidated(changed: MutableSet<String>) {
                        if (!emitter.isCancelled) emitter.onNext(changed)
                    }
                }
                database.invalidationTracker.addObserver(observer)
                emitter.setDisposable(Disposables.fromAction { database.invalidationTracker.removeObserver(observer) })
                if (!emitter.isCancelled) emitter.onNext(tables)
            }, BackpressureStrategy.LATEST)
            val changes = tableChanges.subscribeOn(queryScheduler).unsubscribeOn(queryScheduler).observeOn(queryScheduler)
            val notes = changes.flatMapMaybe { maybe }
            val scheduler = Schedulers.io()
            notes.subscribeOn(scheduler).observeOn(scheduler).subscribe(
                QuadTreeInsertObserver(searcher), ErrorLogObserver
            )
        }
        sessionManager.onDeviceReady(device)
        BluetoothActionLog(device, "onDeviceReady", device.address, getCurrentState())
    }

    override fun onConnectionChanged(device: BluetoothDevice, volume: Int, isMuted: Boolean) {
        Timber.d("onVolumeChanged")
        volumeStateLive.apply {
            this.volumeLevel = volume
            this.muted = isMuted
            postValue(this)
        }
        sessionManager.onVolumeChanged(device, volume, isMuted)
        BluetoothActionLog(device, "onVolumeChanged", "$volume", getCurrentState())
        // BatteryLog records "-" for an unknown fan speed and -1 for an unknown battery.
        BatteryLog(
            device,
            speedKmh,
            tellaToMgr.alertChar.speedState.value?.label ?: "-",
            tellaToMgr.timeChar.volume.toString(),
            tellaToMgr.batteryChar.getLevelData().value ?: -1
        )
    }

    override fun onModelRead(device: BluetoothDevice, value: String) {
    }

    override fun onLocationUpdated(location: Location) {
        // getRecentLocation hands this value to the recorder. The nearby-note scan runs only when
        // VoiceNoteScan is on.
        lastLocation = location
        locationTracker.onLocationUpdated(location)
        if (bluConfig.getBoolean(Setting.VoicePlaySetting)) locationSearcher.onLocationUpdated(location)
        sessionManager.onLocationChanged(location)
    }

    override fun onCharacteristicChanged(device: BluetoothDevice, tap: ModeCode) {
        Timber.d("onSurfaceTapped")
        val recorder = voiceRecordController
        // A single tap starts recording when TapToRecord is on and music is not paused. While
        // recording, a long tap stops and keeps it and any other tap discards it. The recorder,
        // reader and call handlers below all see the same tap, so one tap can act in several of
        // them.
        if (recorder.currentState() != PhoneState.UnknownState && tap == ModeCode.FirstMode && !recorder.isRecording) {
            if (recorder.preferenceDataSource.getBoolean(Setting.VoiceRecordSetting)) recorder.startRecording()
        } else if (recorder.isRecording) {
            if (tap == ModeCode.FourthMode) recorder.stopRecording()
            else recorder.terminateRecording(true)
        }

        val reader = voiceReader
        // While a reply is awaited, a single tap replies with the live-location link followed by
        // the reply text, and a triple tap sends the text alone. Double and long taps do nothing.
        // The text falls back to the built-in default when no ReplyMessage is set.
        if (reader.currentState() == PhoneState.VoiceNoneState && reader.delayPending) {
            if (tap != ModeCode.SecondMode) {
                if (tap == ModeCode.FirstMode) {
                    val message = reader.messageQueue.last as? WhatsAppMessage
                    if (message != null) {
                        val replyContext = reader.context
                        val prefix = "Live Location: " + reader.generateLink() + "\n\n"
                        val text = reader.preferenceDataSource.getString(Setting.WpDefaultMessageSetting)
                            ?: reader.context.getString(R.string.base_wp_def_msg)
                        message.reply(replyContext, prefix + text)
                        val session = reader.sessionManager
                        val current = session.currentSession
                        if (current != null) {
                            session.bluSessionData.logMiscellaneousEvent(
                                MiscellaneousEvent(
                                    current.id,
                                    MiscellaneousEvent.Event.WaMsgReplyWithLocation.toString(),
                                    System.currentTimeMillis()
                                )
                            )
                        }
                    }
                } else if (tap == ModeCode.ThirdMode) {
                    val message = reader.messageQueue.last as? WhatsAppMessage
                    if (message != null) {
                        val replyContext = reader.context
                        val text = reader.preferenceDataSource.getString(Setting.WpDefaultMessageSetting)
                            ?: reader.context.getString(R.string.base_wp_def_msg)
                        message.reply(replyContext, text)
                        reader.sessionManager.logQuickReply()
                    }
                }
            }
        } else if (reader.currentState() == PhoneState.VoiceNoneState) {
            if (tap == ModeCode.SecondMode) {
                reader.tts.stop()
                reader.mediaPlayer.stop()
                reader.mediaPlayer.reset()
                val current = reader.messageQueue.current
                if (current != null) reader.removeMessage(current.uuid)
            } else if (tap == ModeCode.FirstMode) {
                reader.tts.stop()
                reader.mediaPlayer.stop()
                reader.mediaPlayer.reset()
                val current = reader.messageQueue.current
                if (current != null) {
                    val text = current.message
                    synchronized(reader) {
                        reader.launch { reader.tts.speak(text, TextToSpeech.QUEUE_ADD, null, current.uuid) }
                    }
                }
            } else if (tap == ModeCode.ThirdMode) {
                reader.stopAndReset()
            } else if (tap == ModeCode.FourthMode) {
                reader.stopAndReset()
            }
        }

        val calls = voiceCallManager
        if (calls.connectionSource != null) {
            if (tap == ModeCode.SecondMode || tap == ModeCode.FirstMode || tap == ModeCode.ThirdMode) {
                // Calls react only in PhoneCallOngoing or MusicPlay. Single, double and triple
                // taps respond to an incoming call or fire the "Answer" action of an ongoing one.
                // A long tap responds to an incoming call or declines an ongoing one.
                if (calls.currentState() == PhoneState.VoiceActiveState ||
                    calls.currentState() == PhoneState.MusicState
                ) {
                    val call = calls.connectionSource
                    if (call is CallHangUpAction) {
                        call.hangUp(calls.context)
                        calls.connectionSource = null
                    } else if (call is CallDeclineAction) {
                        val callContext = calls.context
                        val intent = Intent()
                        // Answers through the notification's "Answer" action
                        val action = call.actions.firstOrNull { it.title.toString().equals("Answer", ignoreCase = true) }
                        action?.actionIntent?.send(callContext, 0, intent)
                        calls.connectionSource = null
                    }
                }
            } else if (tap == ModeCode.FourthMode && (calls.currentState() == PhoneState.VoiceActiveState ||
                        calls.currentState() == PhoneState.MusicState)
            ) {
                val call = calls.connectionSource
                if (call is CallHangUpAction) {
                    call.hangUp(calls.context)
                    calls.connectionSource = null
                } else if (call is CallDeclineAction) {
                    call.decline(calls.context)
                    calls.connectionSource = null
                }
            }
        }
        sessionManager.onSurfaceTapped(device, tap)
        BluetoothActionLog(device, "onSurfaceTapped", tap::class.java.simpleName, getCurrentState())
    }

    override fun onServiceFound(device: BluetoothDevice, state: ExtendedCode) {
        Timber.d("onStateWritten")
        BluetoothActionLog(device, "onStateWritten", state::class.java.simpleName, getCurrentState())
    }

    override fun onMtuChanged(device: BluetoothDevice, level: Int) {
        Timber.d("onBatteryChanged")
        volumeStateLive.apply {
            batteryLevel = level
            postValue(this)
        }
        // Below 20 % with the battery saver on, Beast drops to Regular; other speeds stay as they
        // are.
        if (level < 20 && bluConfig.getBoolean(Setting.BluPowerSaverSetting) &&
            tellaToMgr.alertChar.speedState.value == PowerMode.BeastMode
        ) {
            tellaToMgr.alertChar.writeSpeed(PowerMode.TurboMode)
        }
        // Alerts fire only at exactly 20, 15, 10 or 5. A drop that skips one of these values gives
        // no alert for it, and a repeated report of the same value alerts again.
        if (level in arrayOf(20, 15, 10, 5)) {
            val msg = BatteryAlertMessage(context, level, System.currentTimeMillis(), bluConfig.getBoolean(Setting.BluPowerSaverSetting))
            pushMessage(msg)
        }
        sessionManager.onBatteryChanged(device, level)
        BluetoothActionLog(device, "onBatteryChanged", "$level", getCurrentState())
        BatteryLog(
            device,
            speedKmh,
            tellaToMgr.alertChar.speedState.value?.label ?: "-",
            tellaToMgr.timeChar.volume.toString(),
            level
        )
    }

    override fun onRssiChanged(device: BluetoothDevice, rssi: Int) {
        volumeStateLive.apply {
            this.rssi = rssi
            postValue(this)
        }
    }

    /**
     * Cancelling job cancels every coroutine launched in this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = job.plus(Dispatchers.IO)

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        connectionManager.onDeviceDisconnected(device, reason)
        sessionManager.onDeviceDisconnected(device, reason)
        // Reason 3 is the link-loss code of the ConnectionObserver and is logged under that name.
        if (reason != 3) {
            Timber.d("onDeviceDisconnected($reason)")
            BluetoothActionLog(device, "onDeviceDisconnected($reason)", device.address, getCurrentState())
        } else {
            Timber.d("onLinkLossOccurred")
            BluetoothActionLog(device, "onLinkLossOccurred", device.address, getCurrentState())
        }
    }

    override fun onSerialRead(device: BluetoothDevice, value: String) {
    }

    override fun onNotify(device: BluetoothDevice, speed: PowerMode, isAuto: Boolean) {
        Timber.d("onSpeedChanged")
        volumeStateLive.apply {
            fanMode = speed
            this.pending = isAuto
            postValue(this)
        }
        sessionManager.onSpeedChanged(device, speed, isAuto)
        BluetoothActionLog(device, "onSpeedChanged", speed::class.java.simpleName, getCurrentState())
        BatteryLog(
            device,
            speedKmh,
            tellaToMgr.alertChar.speedState.value?.label ?: "-",
            tellaToMgr.timeChar.volume.toString(),
            tellaToMgr.batteryChar.getLevelData().value ?: -1
        )
    }

    override fun onNameRead(device: BluetoothDevice, version: String) {
        val lastVersion = generalConfig.getString(AppPreferences.PrefKey.FwVersion)
        // Flags a device whose firmware is older than the one seen before
        if (lastVersion != null && OtaManager.compareVersions(version, lastVersion) < 0) {
            appConfig.putSetting(AppSettings.AppSettingKey.FirmwareDowngraded, true)
        }
        otaUpdater.statusData.currentVersion = version
        // A failed session update does not stop the version from being stored.
        try {
            sessionManager.updateFirmwareVersion(device.address, version)
        } catch (ignored: Exception) {
        }
        generalConfig.putSetting(AppPreferences.PrefKey.FwVersion, version)
    }

    override fun onStateChanged(device: BluetoothDevice, newState: PhoneState) {
        val log = Timber.asTree()
        log.d("onStateChanged ${newState::class.java.simpleName}")

        deviceStateLive.apply {
            mediaState = newState
            postValue(this)
        }
        voiceRecordController.apply {
            // When a phone call starts with no recording in progress, audio is routed over
            // Bluetooth SCO. The receiver is unregistered first so it is never registered twice.
            if (newState == PhoneState.VoiceRecognitionState && !isRecording) {
                try {

                    context.unregisterReceiver(scoStateReceiver)

                } catch (e: Exception) {
                    // No problem if the receiver wasn't registered
                }
                val filter = IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)

                if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(scoStateReceiver, filter, Context.RECEIVER_EXPORTED)
                else context.registerReceiver(scoStateReceiver, filter)

                audioManager.setMode(AudioManager.MODE_NORMAL)

                audioManager.setBluetoothScoOn(true)

                audioManager.startBluetoothSco()

                audioManager.setSpeakerphoneOn(false)
            } else if (newState.flagged && isRecording) {
                stopRecording()
            }
        }

        val reader = voiceReader
        log.d("onStateChanged ${newState::class.java.simpleName}")
        // This parses as (!speaking && !mediaPlaying) || !flagged. Reading resumes when the
        // reader is idle or the new state does not interrupt audio. It stops only when audio is in
        // progress and the state interrupts it.
        if (!reader.speaking && !reader.mediaPlaying || !newState.flagged) {
            if (reader.canPlayVoiceNote()) {
                reader.speakNextMessage()
            } else {
                reader.seekAudioFocus()
            }
        } else {
            log.d("stopReading")
            reader.tts.stop()
            reader.mediaPlayer.stop()
            reader.mediaPlayer.reset()
        }

        val fan = tellaToMgr.alertChar
        log.d("onStateChangeed State of calvono $newState")
        log.d("onStateChanged lastFanSpeed ${fan.lastSpeed}")
        log.d("onStateChanged currentFanSpeed ${fan.speedState.value}")
        // Fan speed around calls. Entering Normal or PhoneCallActive at Regular or Beast drops the
        // fan to Low and remembers the old speed. If PhoneCallOngoing set inPhoneCall earlier, the
        // saved speed is taken from lastFanSpeedTemp instead. Any other state with a saved speed
        // restores it once and clears it. PhoneCallOngoing itself only sets inPhoneCall.
        if (newState != PhoneState.VoiceActiveState) {
            if (newState in arrayOf(PhoneState.IdleState, PhoneState.VoiceRecognitionState) &&
                fan.speedState.value in arrayOf(PowerMode.TurboMode, PowerMode.BeastMode)
            ) {
                if (fan.active) {
                    fan.lastSpeed = lastFanSpeedTemp
                    fan.active = false
                } else {
                    val speed = fan.speedState.value
                    fan.writeSpeed(PowerMode.RegularMode)
                    log.d("value of this $speed")
                    fan.lastSpeed = speed
                    lastFanSpeedTemp = speed
                    log.d("lastFanSpeed ${fan.lastSpeed}")
                    log.d("lastFanSpeedT ${lastFanSpeedTemp}")
                }
            } else if (fan.lastSpeed != null) {
                log.d("lastFanSpeed from else if before ${fan.lastSpeed}")
                val last = fan.lastSpeed
                if (last != null) {
                    log.d("it value $last")
                    fan.writeSpeed(last)
                }
                log.d("lastFanSpeed time after change in else if ${fan.lastSpeed}")
                fan.lastSpeed = null
            } else if (newState == PhoneState.IdleState && PowerMode.RegularMode == fan.speedState.value) {
                val speed = fan.speedState.value
                log.d("from regular value of this $speed")
                fan.lastSpeed = speed
            }
        } else {
            log.d("Phone call active state")
            fan.active = true
        }

        tellaToMgr.timeChar.apply {
            fanState = newState
            sendCommand(
                StateCodeBuilder.buildStateCode(
                    newState,

                    volume,

                    pending,

                    dynamicMode,

                    fanLowThreshold,

                    fanMidThreshold,

                    fanHighThreshold,

                    ledStep,

                    volumeStep,

                    maxVolumeDelay,

                    maxVolumeLimit
                )
            )
        }

        val calls = voiceCallManager
        // Restarted on every state change with 1000 ms and 100 ms.
        calls.scheduler.start(1000L, 100L, SilentTickHandler, CurrentStateSetter(calls, newState))

        val phoneCalls = phoneCallManager
        // 0 is PackageManager.PERMISSION_GRANTED. Without contacts access there is no lookup and
        // no announcement.
        if (newState is PhoneState.PhoneCallIncoming &&
            ContextCompat.checkSelfPermission(phoneCalls.context, "android.permission.READ_CONTACTS") == 0
        ) {
            val number = newState.phoneNumber
            val knownCaller: Boolean
            if (number != null && !number.isBlank()) {
                log.d("isContactExist: $number")
                val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
                val contentResolver = phoneCalls.context.contentResolver
                // use closes the cursor. A null cursor, no matching row, or a blank or missing
                // number all count as an unknown caller.
                val name = contentResolver.query(uri, arrayOf("_id", "display_name"), null, null, null).use { cursor ->
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToNext()
                        val displayName = cursor.getString(cursor.getColumnIndex("display_name"))
                        log.d("NAME: $displayName")
                        displayName
                    } else {
                        null
                    }
                }
                knownCaller = name != null
            } else {
                knownCaller = false
            }
            phoneCalls.autoAnswerEnabled = knownCaller
            // The arguments are 5000 ms and 1000 ms. Any state other than IncomingCall cancels a
            // running announcer.
            phoneCalls.executor.start(5000L, 1000L, NoOpLongHandler, CallActionHandler(phoneCalls))
        } else {
            val timer = phoneCalls.executor
            if (timer.running) timer.cancel()
        }

        val pillions = melnoliaController
        // Leaving the melnolia call turns InCall back into Connected. DUMMY is used when no melnolia
        // is known.
        if (newState == PhoneState.RingPlayingState) {
            pillions.getState().updateState(MelnoliaConnectionState.ConnectionState.InCall(pillions.connectedMelnolia ?: Melnolia.Builder.DUMMY))
        } else if (pillions.getState().state is MelnoliaConnectionState.ConnectionState.InCall) {
            pillions.getState().updateState(MelnoliaConnectionState.ConnectionState.Connected(pillions.connectedMelnolia ?: Melnolia.Builder.DUMMY))
        }

        sessionManager.onStateChanged(device, newState)
        BluetoothActionLog(device, "onStateChanged", newState::class.java.simpleName, getCurrentState())

        val music = musicController
        val counter = music.state
        // Each MusicPause or MusicPlay uses one unit of counter.position. Once it reaches 0, the
        // counter is deactivated and no more play/pause hooks or toasts run.
        if (counter.position <= 0) {
            counter.playing = false
            counter.postValue(counter)
        } else {
            // Cancelling the previous toast keeps toasts from queuing up.
            music.toast?.cancel()
            if (newState == PhoneState.UnknownState) {
                music.pauseMusic()
                music.state.apply {
                    position--
                    postValue(this)
                }
                val toast = Toast.makeText(music.context, "Music Paused !", Toast.LENGTH_LONG)
                music.toast = toast
                toast.show()
            } else if (newState == PhoneState.MusicState) {
                music.playMusic()
                music.state.apply {
                    position--
                    postValue(this)
                }
                val toast = Toast.makeText(music.context, "Music Played !", Toast.LENGTH_LONG)
                music.toast = toast
                toast.show()
            }
        }
    }

    override fun onDataReceived(device: BluetoothDevice, value: ByteArray) {
        val ota = otaUpdater
        ota.bytesSent += value.size
        val sentTimes100 = ota.bytesSent * 100
        try {
            // The percent uses integer division, so 512 of 2048 bytes gives 25. An empty binary
            // or missing binary throws; that exception is caught and progress stays as it was.
            // Values above 100 are not published.
            val percent = sentTimes100 / ota.firmwareBinary!!.size
            if (percent <= 100) {
                ota.statusData.apply {
                    progress = percent
                    postValue(this)
                }
            }
        } catch (e: Exception) {
        }
        val firmware = ota.otaUpdate
        // Completion needs all three firmware flags. Until then, a write whose bytes equal the
        // UTF-8 erase command marks the image as being installed.
        if (firmware.eraseSent && firmware.writeSent && firmware.uploadSent) {
            ota.statusData.state = OtaState.Finished
        } else {
            val bytes = firmware.eraseCommand.toByteArray(Charsets.UTF_8)
            if (value.contentEquals(bytes)) {
                ota.statusData.state = OtaState.Installing
            }
        }
    }

    override fun onAsciiReceived(device: BluetoothDevice, update: String) {
        Timber.d("onOtaEventReceived")
        BluetoothActionLog(device, "onOtaEventReceived", update, getCurrentState())
    }

    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
        Timber.d("onDeviceFailedToConnect ($reason)")
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        Timber.d("onDeviceConnecting")
        connectionManager.onDeviceConnecting(device)
    }

    override fun onAverageSpeed(d: Double) {
        // The average arrives in m/s and is converted to km/h, so 12.5 m/s gives 45.
        val speed = (3.6f * d).roundToInt()
        speedKmh = speed
        val manager = tellaToMgr
        if (manager.isConnected && !manager.hasOtaService) {
            val fan = manager.alertChar
            // An unknown battery level counts as 100, so the saver never applies before the first
            // reading.
            val battery = manager.batteryChar.getLevelData().value ?: 100
            val lowBattery = battery < 20 && bluConfig.getBoolean(Setting.BluPowerSaverSetting)
            var mode: PowerMode = PowerMode.TurboMode
            // Automatic speed applies only while onStateChanged holds no saved speed, so the ride
            // speed does not replace a call-time override. Bands in km/h: 0–10 gives Beast
            // (Turbo when the battery saver applies), 11–40 Turbo, 41–60 Regular, and anything
            // else, negatives included, Off.
            if (!fan.speedHeld && fan.lastSpeed == null) {
                if (speed !in 0..10) {
                    if (speed !in 11..40) {
                        mode = if (speed !in 41..60) PowerMode.OffMode else PowerMode.RegularMode
                    }
                } else if (!lowBattery) {
                    mode = PowerMode.BeastMode
                }
                fan.writeSpeed(mode)
            }
            // With voice notes on, the speed setting is resent. Otherwise the full state code
            // carries the new speed, using MusicPlay when no state has been reported yet.
            val display = tellaToMgr.timeChar
            display.dynamicMode = speedKmh
            val currentSpeed = display.dynamicMode
            val voiceNotes = display.pending
            if (voiceNotes) {
                display.animateVolume(display.volume)
            } else {
                display.sendCommand(
                    StateCodeBuilder.buildStateCode(
                        display.fanState ?: PhoneState.MusicState,
                        display.volume,
                        voiceNotes,
                        currentSpeed,
                        display.fanLowThreshold,
                        display.fanMidThreshold,
                        display.fanHighThreshold,
                        display.ledStep,
                        display.volumeStep,
                        display.maxVolumeDelay,
                        display.maxVolumeLimit
                    )
                )
            }
            val searcher = locationSearcher
            // Search area and interval by speed in km/h: 0–20 gives 100/50, 21–40 gives 200/100,
            // 41–80 gives 400/200, and faster or negative speeds give 500/250.
            when (speedKmh) {
                in 0..20 -> {
                    searcher.searchRadius = 100
                    searcher.minMoveDistance = 50
                }
                in 21..40 -> {
                    searcher.searchRadius = 200
                    searcher.minMoveDistance = 100
                }
                in 41..80 -> {
                    searcher.searchRadius = 400
                    searcher.minMoveDistance = 200
                }
                else -> {
                    searcher.searchRadius = 500
                    searcher.minMoveDistance = 250
                }
            }
            Timber.i("searchArea : ${searcher.searchRadius}, searchEveryNSecond : ${searcher.minMoveDistance}")
        }
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        Timber.d("onDeviceDisconnecting")
        connectionManager.onDeviceDisconnecting(device)
    }

    override fun onBonded(device: BluetoothDevice) {
        Timber.d("onBonded")
        connectionManager.setState(BluetoothConnectionManager.ConnectionState.BONDED)
        // Records the bond, then connects only if shouldConnect agrees.
        if (connectionManager.canConnectBle(device)) connectionManager.connect(device)
        BluetoothActionLog(device, "onBonded", device.address, getCurrentState())
    }

    override fun onBondingFailed(device: BluetoothDevice) {
        Timber.d("onBondingFailed")
        connectionManager.setState(BluetoothConnectionManager.ConnectionState.DISCONNECTED)
    }

    override fun onMelnoliaFound(device: BluetoothDevice, melnoliaState: ConnectionState, melnolia: Melnolia?) {
        Timber.d("onMelnoliaStateChanged")
        val melnoliaListener = melnoliaController
        if (melnoliaState == ConnectionState.Connected || melnoliaState == ConnectionState.ServiceConnected) {
            // Keeps the known melnolia when the event carries none. Saving runs through the device
            // store's execute.
            val current = melnolia ?: melnoliaListener.connectedMelnolia
            melnoliaListener.connectedMelnolia = current
            if (current != null) {
                val store = devicesConfig
                store.execute(SaveMelnoliaTask(store, current))
            }
            // A reconnect event does not downgrade an active melnolia call to Connected, and keeps
            // the known melnolia when the event carries none.
            if (melnoliaListener.getState().state !is MelnoliaConnectionState.ConnectionState.InCall) {
                melnoliaListener.getState().updateState(MelnoliaConnectionState.ConnectionState.Connected(current ?: Melnolia.Builder.DUMMY))
            }
        } else if (melnoliaState == ConnectionState.Disconnected || melnoliaState == ConnectionState.ServiceDisconnected ||
            melnoliaState == ConnectionState.Failed
        ) {
            // Any loss clears the melnolia and starts a new scan.
            melnoliaListener.getState().updateState(MelnoliaConnectionState.ConnectionState.Idle)
            melnoliaListener.connectedMelnolia = null
            melnoliaListener.startScan()
        }
        BluetoothActionLog(device, "onMelnoliaStateChanged", melnoliaState::class.java.simpleName, getCurrentState())
    }

    override fun onBatteryLevel(device: BluetoothDevice, value: Int) {
        Timber.d("onOtaSwitchDataWritten")
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        Timber.d("onDeviceConnected")
        connectionManager.onDeviceConnected(device)
        BluetoothActionLog(device, "onDeviceConnected", device.address, getCurrentState())
    }

    override fun onBondingRequired(device: BluetoothDevice) {
        val log = Timber.asTree()
        log.d("onBondingRequired")
        log.d("onBondingRequired")
    }

    class BatteryLevelReceiver(val onBatteryChange: (Int) -> Unit) : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                val level = intent?.getIntExtra("level", -1)
                val scale = intent?.getIntExtra("scale", -1)
                if (level != null) {
                    if (scale == null) return
                    // Computes level * 100 / scale, so 45 of 50 gives 90. A null intent reports
                    // nothing, and any exception here is logged rather than thrown.
                    val percent = (level * 100).toFloat() / scale
                    Timber.i("BatteryLevelReceiver $level")
                    onBatteryChange(percent.roundToInt())
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
