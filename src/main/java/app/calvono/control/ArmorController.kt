/*
 * Ties a connected helmet to the phone: helmet Bluetooth callbacks (connection, bonding, taps,
 * state, battery, speed, firmware transfer) and ride location and speed come in, and commands go
 * back out through TellaToManager's sub-managers. Helpers for voice notes, calls, notifications,
 * pillions, music and firmware updates are built in declaration order. Each gets method references
 * into this class, so they read the current state, last location and connected device through it.
 * LiveData holders publish volume, battery, fan, helmet state and readiness. A connect restores
 * stored settings and registers receivers in onConnect, then starts timers and the voice note
 * subscription in onDeviceReady; a disconnect resets them.
 */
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
import com.vendor.tellato.CallStateUpdate
import com.vendor.tellato.CallTimerTick
import app.tellato.DeviceSetup
import app.tellato.SessionManager
import app.tellato.VoiceCallController
import app.tellato.VoiceNoteRecorder
import app.bluetooth.passive.MelnoliaConnectionManager
import com.vendor.tellato.bluetoothle.callback.CalvoNoCallback
import com.vendor.tellato.bluetoothle.manager.BatteryRefreshDone
import com.vendor.tellato.bluetoothle.manager.BatteryRefreshTask
import app.ble.control.StateCodeBuilder
import app.fan.state.TellaToManager
import app.ble.state.ExtendedCode
import com.vendor.tellato.bluetoothle.model.firmware.CalvoNoCommand
import app.ble.state.PhoneState as CalvoNoState
import app.ble.state.LiveLocationTracker
import app.ble.state.ConnectionState as MelnoliaState
import app.ble.state.PowerMode
import app.ble.state.ModeCode
import com.vendor.tellato.bluetoothle.model.firmware.TapEvent
import app.bluetooth.passive.MelnoliaConnectionState.ConnectionState as MelnoliaStatus
import app.cache.AppDataModule
import com.vendor.tellato.getDataProvider
import com.vendor.tellato.provideFireStoreDataSource
import app.bluetooth.log.BatteryLog
import app.bluetooth.log.BluetoothActionLog
import notifications.NotificationHandler
import app.reader.voice.VoiceNoteReader
import speech.message.BatteryAlertMessage
import com.vendor.tellato.reader.messages.PhoneBatterySaverMessage
import com.vendor.tellato.reader.messages.ReplyableMessage
import com.vendor.tellato.reader.messages.VoiceReaderMsg
import com.vendor.tellato.voicenote.ErrorLogConsumer
import com.vendor.tellato.voicenote.NoteInsertConsumer
import app.voicenote.nearby.VoiceNoteScanner
import app.voicenote.nearby.quadtree.Bounds
import app.voicenote.nearby.quadtree.QuadTree
import com.vendor.core.common.notification.call.IncomingCallNotification
import com.vendor.core.common.notification.call.OngoingCallNotification
import app.settings.modes.AssistMode
import app.feature.device.AppExecutors
import com.vendor.core.common.util.RepeatingTimer
import app.data.ProfileRepository
import app.repo.firestore.BluDeviceRepository
import app.repo.firestore.LiveLocationRepository
import app.data.RideRepository
import app.data.VoiceNoteRepository
import app.calvono.control.FanStateLiveData as VolumeStateLiveData
import app.calvono.control.FanModeController as DeviceCommandHandler
import com.vendor.data.local.dao.VoiceNoteDaoImpl
import com.vendor.data.local.dao.VoiceNoteQueryCallable
import app.prefs.AppPreferences
import app.prefs.AppSettings
import app.prefs.RecentDeviceStore
import app.prefs.SaveMelnoliaTask
import app.prefs.SettingsStore
import app.data.user.repo.UserRepository
import app.ride.LocationListener
import app.ride.SpeedListener
import androidx.room.InvalidationTracker
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import androidx.room.RoomSQLiteQuery
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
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
) : BondingObserver, ConnectionObserver, CalvoNoCallback, LocationListener, SpeedListener, CoroutineScope {

    /**
     * Most recent fix from onLocationUpdated. The voice recorder reads it through
     * getRecentLocation, so it stays null until the first location arrives.
     */
    var lastLocation: Location? = null
    /**
     * Set while the critical phone battery measures are in force (fan off, voice notes off,
     * location stopped). It keeps onPhoneBatteryChange from repeating them on every battery
     * broadcast.
     */
    var phoneCriticalActive = false
    /**
     * Set while the status update interval is stretched to 180 because the phone battery is at or
     * below 5 %. Clearing it on recovery restores the configured interval.
     */
    var phoneSaverActive = false
    /**
     * Created on the first onConnect outside OTA mode and reused on later connects. onDisconnect
     * may touch it before that; the resulting exception is swallowed there.
     */
    lateinit var mediaPlayerBroadcastReceiver: MediaStateReceiver
    /**
     * Ride speed in km/h, set by onAverageSpeed and copied into every BatteryLog entry.
     */
    var speedKmh = 0

    /**
     * Parent of coroutineContext, so cancelling it cancels every coroutine launched in this scope.
     */
    val job = Job()

    /**
     * Room subscription to the voice note table, made in onDeviceReady. It is disposed before a
     * new one is made, so repeated ready events keep a single subscription.
     */
    private var noteSubscription: Disposable? = null

    /**
     * Receives this controller at construction. The init block also registers it as device and
     * bonding listener, so the helmet callbacks below arrive through it.
     */
    val tellaToMgr = TellaToManager(context, this)

    // --- Device Configuration ---
    val appConfig = AppSettings.getInstance(AppExecutors(), context) // get instance of AppSettings
    /**
     * bluConfig holds the feature switches read across the callbacks. generalConfig keeps the
     * equalizer, speed range, firmware version and push token strings between sessions.
     */
    val generalConfig = AppPreferences.getInstance(AppExecutors(), context) // get instance of AppPreferences
    val bluConfig = SettingsStore.getInstance(AppExecutors(), context) // get instance of SettingsStore
    /**
     * Remembers connected devices: markDeviceActive saves each device that becomes active, and the
     * connection and pillion managers receive this store too.
     */
    val devicesConfig = RecentDeviceStore.getInstance(AppExecutors(), context)

    /**
     * Drives the periodic Firestore status writes that markDeviceActive starts for an active
     * device and cancels for an inactive one.
     */
    val scheduler = RepeatingTimer()

    // --- Device State ---
    val volumeStateLive: VolumeStateLiveData by lazy { VolumeStateLiveData() }

    /**
     * Holds the latest helmet state, posted from onStateChanged and shared with the session
     * manager.
     */
    val deviceStateLive: DeviceStateLiveData by lazy { DeviceStateLiveData() }

    /**
     * Posted by setVoiceNoteEnabled with the switch's new value.
     */
    val voiceNoteLive: ToggleLiveData by lazy { ToggleLiveData() }

    /**
     * Battery broadcasts reach this receiver only between onConnect, which registers it, and
     * onDisconnect, which unregisters it.
     */
    val phoneBatteryReceiver = BatteryLevelReceiver(::onPhoneBatteryChange)

    /**
     * Tells whether the helmet is ready for a firmware upload: onDeviceReady makes it true only in
     * OTA mode, and every disconnect posts false. The OTA manager receives it too.
     */
    val deviceReadyLive: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val notifier = DeviceSetup(context)

    // --- Data Services ---
    lateinit var liveLocationData: ProfileRepository

    lateinit var userData: UserRepository

    lateinit var bluDeviceData: RideRepository

    lateinit var voiceNoteData: VoiceNoteRepository

    /**
     * Property initializers and init blocks run top to bottom. This block therefore runs after
     * tellaToMgr and the config stores exist, and before the helpers below that read the lateinit
     * repositories it assigns. A helper moved above it would read an unassigned lateinit and
     * throw.
     */
    init {
        val dataModule = getDataProvider(context) as AppDataModule
        // Reuses the repository kept in the companion instance if there is one; otherwise it
        // builds one over the live location collection and stores it there for later controllers.
        liveLocationData = ProfileRepository.instance ?: ProfileRepository(
            provideFireStoreDataSource(dataModule.firestoreSource).liveLocationCollection
        ).also { ProfileRepository.instance = it }
        userData = dataModule.userData()
        // Same reuse pattern, built over the device collection; markDeviceActive writes device
        // status through it.
        bluDeviceData = RideRepository.instance ?: RideRepository(marker = null, dao =
            provideFireStoreDataSource(dataModule.firestoreSource).bluDeviceCollection
        ).also { RideRepository.instance = it }
        voiceNoteData = dataModule.voiceNoteData()
        dataModule.sessionData()
        // Makes this controller the receiver of TellaToManager's device and bonding callbacks.
        tellaToMgr.deviceListener = this
        tellaToMgr.bondingListener = this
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

    /**
     * Reads liveLocationData and userData, so it must stay below the init block.
     */
    val locationTracker = LiveLocationTracker(liveLocationData, userData)

    val sessionManager = SessionManager(
        context, deviceStateLive, volumeStateLive
    )

    /**
     * Takes the live location link, the state, and the notification on/off hooks from this class.
     * Taps in onCharacteristicChanged and state changes in onStateChanged drive its queue.
     */
    val voiceReader = VoiceNoteReader(
        bluConfig,
        { locationTracker.getLiveLocationUrl() },
        ::getCurrentState,
        ::voiceNotificationActivate,
        ::voiceNotificationDeactivate,
        context,
        sessionManager
    )

    /**
     * Its hooks write recorder states to the helmet. onCharacteristicChanged starts, stops or
     * discards recordings, and onStateChanged stops one when a new state interrupts audio.
     */
    val voiceRecordController = VoiceNoteRecorder(
        context,
        ::voiceRecorderActivate,
        ::voiceRecorderDeactivate,
        ::getCurrentState,
        ::getRecentLocation,
        sessionManager,
        bluConfig
    )

    /**
     * Switched off on every connect and disconnect; notificationRouter handles notifications while
     * a helmet is connected.
     */
    val messageNotifier = NotificationHandler(
        context, userData, ::pushMessage, notifier, volumeStateLive
    )

    /**
     * Its activeCall is cleared here after a tap answers, responds to or declines the call, and
     * again on disconnect.
     */
    val voiceCallManager = VoiceCallController(
        context, ::getCurrentState, ::voiceCallIncoming, ::voiceCallActive, ::voiceCallDeactivate
    )

    /**
     * Its search area and interval follow the ride speed in onAverageSpeed. onDeviceReady rebuilds
     * its quad tree and feeds it notes from the database.
     */
    val locationSearcher = VoiceNoteScanner(
        voiceNoteData, ::pushMessage
    )

    /**
     * Its timer is started for an incoming call in onStateChanged and cancelled on any other
     * state.
     */
    val phoneCallManager = PhoneCallController(
        context, ::acceptPhoneCall, ::rejectPhoneCall
    )

    /**
     * Enabled on connect; disabled with its pending list cleared on disconnect.
     */
    val notificationRouter = NotificationRouter(
        context, bluConfig, notifier, ::pushMessage, { locationTracker.getLiveLocationUrl() }, sessionManager
    )

    val commandHandler = DeviceCommandHandler(
        context,
        tellaToMgr.fanManager,
        tellaToMgr.displayManager,
        tellaToMgr.batteryManager,
        voiceRecordController,
        bluConfig,
        bluDeviceData,
        userData,
        ::pushMessage,
        ::getConnectedDevice,
        ::melnoliaCallActivate,
        ::turnOff
    )

    /**
     * A getter, so declaring it before melnoliaController is harmless: the field is read only when
     * the getter is called.
     */
    val melnoliaStateManager get() = melnoliaController
    /**
     * Its pillion status is updated from onStateChanged, onMelnoliaFound and onDisconnect.
     */
    val melnoliaController = MelnoliaConnectionManager(
        context, tellaToMgr.melnoliaManager, devicesConfig, ::getConnectedDevice, ::isReady
    )

    /**
     * The last argument lets the updater drop the Bluetooth connection. onDataReceived tracks its
     * progress and onDisconnect resets it.
     */
    val otaUpdater = OtaManager(
        tellaToMgr.firmwareManager,
        tellaToMgr.deviceInfoManager,
        tellaToMgr.dataTransferManager,
        deviceReadyLive,
        { connectionManager.disconnect() }
    )

    // --- General Services ---

    val musicController = PlaybackController(
        context, ::playMusic, ::pauseMusic
    )

    /**
     * Two thresholds, each with a flag so it acts once per crossing. Example with both switches
     * on: a report of 4 stretches the interval to 180 and applies the critical measures. A later 8
     * changes nothing. Then 6 clears the saver flag and restores the interval, and 11 clears the
     * critical flag and restarts location.
     */
    private fun onPhoneBatteryChange(level: Int) {
        Timber.i("onPhoneBatteryChange $level")
        if (!phoneSaverActive && level <= 5 && bluConfig.getBoolean(Setting.PhoneBatterySaver)) {
            phoneSaverActive = true
            tellaToMgr.statusManager.setUpdateInterval(180)
        } else if (phoneSaverActive && level > 5) {
            phoneSaverActive = false
            // Reads the stored setting again, so a change made while the saver was active is
            // picked up.
            tellaToMgr.statusManager.setUpdateInterval(bluConfig.getInt(Setting.UpdateInterval))
        }
        if (!phoneCriticalActive && level <= 10 && bluConfig.getBoolean(Setting.PhoneBatteryCritical)) {
            // Fan and voice notes are turned off and location stops, then a spoken message
            // announces it. On recovery only location is restarted.
            tellaToMgr.fanManager.turnOff()
            tellaToMgr.displayManager.disableVoiceNotes()
            phoneCriticalActive = true
            stopLocation()
            val text = context.getString(R.string.phn_battery_saver_notification)
            val now = System.currentTimeMillis()
            pushMessage(PhoneBatterySaverMessage(text, now))
        } else if (phoneCriticalActive && level > 10) {
            phoneCriticalActive = false
            startLocation()
        }
    }

    // The connection manager hands its last device on as nullable; it is always set.
    @JvmName("onConnectIfKnown") private fun onConnect(device: BluDeviceMin?) = device?.let { onConnect(it) }

    /**
     * Runs when the connection manager reports a connect. In OTA mode only the updater's timer
     * stop and remote config fetch run. Otherwise it also restores settings, hands notifications
     * to the router and registers the battery and media receivers.
     */
    private fun onConnect(device: BluDeviceMin) {
        Timber.d("stopScan 3")
        onBleConnect()
        if (!tellaToMgr.inOtaMode) {
            // Saves the device locally and, for a signed-in user, writes its connected status to
            // Firestore.
            markDeviceActive(true, device)
            try {
                // setAutoSpeedRange stores "min,max" and setSettingValue stores five
                // comma-separated bands. Example: "20,60" with "3,0,2,1,4" sets bands 1–5 to
                // 3,0,2,1,4 and the range to 20–60. A missing string or a wrong count skips the
                // restore. A non-number throws, and the catch below swallows it.
                val range = generalConfig.getString(AppPreferences.PrefKey.AutoSpeedRange)
                if (range != null) {
                    val rangeValues = range.split(",").map { it.toInt() }
                    val bands = generalConfig.getString(AppPreferences.PrefKey.Equalizer)
                    if (bands != null) {
                        val bandValues = bands.split(",").map { it.toInt() }
                        if (rangeValues.size == 2 && bandValues.size == 5) {
                            // Each call writes a full state code to the helmet and saves the bands
                            // string again, so five writes go out before the range write.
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
            // Sent again on every connect from the stored switch.
            setCvsdRestriction(bluConfig.getBoolean(Setting.CvsdRestriction))
            messageNotifier.enabled = false
            notificationRouter.enabled = true
            melnoliaController.refresh()
            try {
                // Unregistering first keeps a reconnect from registering the receiver twice. When
                // it was not registered, the exception is ignored and the finally block registers
                // it anyway.
                context.unregisterReceiver(phoneBatteryReceiver)
            } catch (e: Exception) {
            } finally {
                val filter = IntentFilter()
                filter.addAction("android.intent.action.BATTERY_CHANGED")
                filter.addAction("android.intent.action.BATTERY_LOW")
                filter.addAction("android.intent.action.BATTERY_OKAY")
                // Android 13 and later require an export flag. Battery broadcasts come from the
                // system, so a non-exported receiver still gets them.
                if (Build.VERSION.SDK_INT < 33)
                    context.registerReceiver(phoneBatteryReceiver, filter)
                else context.registerReceiver(phoneBatteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            }
            // Built once, with a handler bound to this controller.
            if (!::mediaPlayerBroadcastReceiver.isInitialized) {
                mediaPlayerBroadcastReceiver = MediaStateReceiver(MediaStateHandler(this))
            }
            try {
                context.unregisterReceiver(mediaPlayerBroadcastReceiver)
            } catch (e: Exception) {
            } finally {
                val receiver = mediaPlayerBroadcastReceiver
                val filter = IntentFilter()
                // Each action is a metadata or play-state broadcast of one music player; players
                // not listed here are not heard.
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
                if (Build.VERSION.SDK_INT < 33)
                    context.registerReceiver(receiver, filter)
                else context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            }
        }
        // Runs in normal and OTA mode alike: it stops the updater's timer and fetches remote
        // config, and the listener hands the result to the updater.
        val ota = otaUpdater
        ota.timer.cancel()
        ota.remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigListener(ota))
    }

    /**
     * Kotlin erases nullability, so this overload needs its own JVM name; a null device does
     * nothing.
     */
    @JvmName("onDisconnectIfKnown") private fun onDisconnect(device: BluDeviceMin?) = device?.let { onDisconnect(it) }

    /**
     * Resets per-connection state so the next helmet starts clean. In OTA mode the reader, router,
     * pillion and call state is kept, but the updater, the receivers and the critical flag are
     * reset either way.
     */
    private fun onDisconnect(device: BluDeviceMin) {
        onBleDisconnect()
        deviceReadyLive.postValue(false)
        if (!tellaToMgr.inOtaMode) {
            markDeviceActive(false, device)
            messageNotifier.enabled = false
            // Empties the reader's queue and marks it idle; the speech engine is not told to stop
            // here.
            val queue = voiceReader.queue
            queue.messages.clear()
            queue.current = null
            queue.lastMessage = null
            queue.isReading = false
            val router = notificationRouter
            router.enabled = false
            router.pending.clear()
            val pillions = melnoliaController
            // Forgets the pillion status and the known pillion addresses.
            pillions.status.update(MelnoliaStatus.None)
            pillions.melnoliaAddresses = emptyArray()
            voiceCallManager.activeCall = null
            volumeStateLive.apply {
                // Posts a zero battery level to observers.
                battery = 0
                postValue(this)
            }
        }
        val ota = otaUpdater
        ota.timer.cancel()
        // Clears firmware version and progress and returns the updater to Idle, with no bytes
        // counted and nothing pending, so a later upload counts from zero.
        ota.status.setFirmwareVersion("")
        ota.status.apply {
            progress = 0
            postValue(this)
        }
        ota.status.setState(OtaState.Idle)
        ota.bytesSent = 0
        ota.pending = false
        try {
            // Both unregister calls tolerate a receiver that was never registered. A media
            // receiver lateinit that was never initialized also throws and is caught the same way.
            context.unregisterReceiver(phoneBatteryReceiver)
        } catch (e: Exception) {
        }
        try {
            context.unregisterReceiver(mediaPlayerBroadcastReceiver)
        } catch (e: Exception) {
        }
        // Clearing the critical flag lets the next connection apply the critical measures and
        // announce them again.
        // The saver flag stays, so a later rise above 5 % still restores the normal interval.
        phoneCriticalActive = false
    }

    /**
     * Each hook below writes one command to the helmet through the state manager; the helpers call
     * these instead of holding that manager.
     */
    private fun voiceNotificationActivate() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.VoiceNotificationActivate)
    }

    private fun voiceNotificationDeactivate() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.VoiceNotificationDeactivate)
    }

    private fun voiceRecorderActivate() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.VoiceRecorderActivate)
    }

    private fun voiceRecorderDeactivate() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.VoiceRecorderDeactivate)
    }

    private fun voiceCallIncoming() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.VoiceCallActive)
    }

    private fun voiceCallActive() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.VoiceCallActive)
    }

    private fun voiceCallDeactivate() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.VoiceCallDeactivate)
    }

    private fun acceptPhoneCall() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.AcceptPhoneCall)
    }

    private fun rejectPhoneCall() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.RejectPhoneCall)
    }

    private fun melnoliaCallActivate() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.MelnoliaCallActivate)
    }

    private fun turnOff() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.TurnOff)
    }

    private fun playMusic() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.PlayMusic)
    }

    private fun pauseMusic() {
        tellaToMgr.stateManager.writeState(CalvoNoCommand.PauseMusic)
    }

    /**
     * Passed to the voice recorder; null until a location arrives.
     */
    private fun getRecentLocation(): Location? = lastLocation

    /**
     * Builds a fresh summary of the connection manager's current device on every call.
     */
    private fun getConnectedDevice(): BluDeviceMin = BluDeviceMin.Builder.build(connectionManager.device)

    /**
     * True only while the connection phase is the second constant of its enum.
     */
    private fun isReady(): Boolean = connectionManager.status.phase.ordinal == 1

    /**
     * Falls back to OffState while the state manager holds no value, so callers never see null.
     */
    fun getCurrentState(): CalvoNoState =
        tellaToMgr.stateManager.state.value ?: CalvoNoState.OffState

    /**
     * The helmet's battery, volume, fan and music state, which the dashboard and the media
     * receiver share.
     */
    fun getDeviceState(): VolumeStateLiveData = volumeStateLive
    /**
     * Alias for the same LiveData instance.
     */
    val armorStateLive get() = getDeviceState()

    /**
     * Keys 1 to 5 pick a band. Any other key changes no band but still rewrites the state code and
     * saves. The code is written only once the display knows a helmet state; the saved string is
     * what onConnect reads back.
     */
    fun setSettingValue(key: Int, value: Int) {
        val mng = tellaToMgr.displayManager
        when (key) {
            1 -> mng.band1 = value
            2 -> mng.band2 = value
            3 -> mng.band3 = value
            4 -> mng.band4 = value
            5 -> mng.band5 = value
        }
        val ststate = mng.state
        if (ststate != null) mng.writeStateCode(
            StateCodeBuilder.buildStateCode(
                ststate,

                mng.speedSetting,

                mng.voiceNotesEnabled,

                mng.currentSpeed,

                mng.band1,

                mng.band2,

                mng.band3,

                mng.band4,

                mng.band5,

                mng.rangeMin,

                mng.rangeMax
            )
        )
        // Saved even when no state code was written, so the value survives to the next connect.
        generalConfig.putString(
            AppPreferences.PrefKey.Equalizer,
            "${tellaToMgr.displayManager.band1},${tellaToMgr.displayManager.band2},${tellaToMgr.displayManager.band3},${tellaToMgr.displayManager.band4},${tellaToMgr.displayManager.band5}"
        )
    }

    /**
     * true writes op code 0 to the CVSD characteristic and logs it as disableCvsdRestriction.
     * false writes the manager's enableCode and logs enableCvsdRestriction. The manager itself is
     * passed as the write's third argument.
     */
    fun setCvsdRestriction(enabled: Boolean) {
        if (enabled) {
            val cvsd = tellaToMgr.cvsdManager
            cvsd.write(cvsd.characteristic, Data.opCode(0.toByte()), cvsd)
            BluetoothActionLog(connectionManager.device, "disableCvsdRestriction", "DISABLED", getCurrentState())
        } else {
            val cvsd = tellaToMgr.cvsdManager
            cvsd.write(cvsd.characteristic, Data.opCode(cvsd.enableCode.toByte()), cvsd)
            BluetoothActionLog(connectionManager.device, "enableCvsdRestriction", "ENABLED", getCurrentState())
        }
    }

    /**
     * The local save comes before the sign-in check, so it also happens when signed out. The
     * Firestore write needs a signed-in user, a non-blank MAC, an email and a stored push token;
     * without any of them it returns before the write and before the timer changes.
     */
    fun markDeviceActive(active: Boolean, device: BluDeviceMin) {
        if (active) devicesConfig.save(device)
        if (!userData.isSignedIn() || device.macAddress.isBlank()) return
        val userId = userData.getCurrentUser().userId
        val userEmail = userData.getCurrentUser().email ?: return
        val userToken = generalConfig.getString(AppPreferences.PrefKey.FcmToken) ?: return
        val mStatusSetRunner =
            BluDevice(
                device.macAddress,

                device.deviceName,

                userId,

                userEmail,

                isConnected = active,

                date = System.currentTimeMillis(),

                lastSignal = userToken,

                batteryLevel = 30
            )
        // Merges into the document keyed by the device's entity key, so fields absent from the map
        // are kept.
        bluDeviceData.collection.save(mStatusSetRunner)
        if (active) {
            devicesConfig.save(device)
            // Starts the repeating timer with 24 hours and 4 hours in milliseconds (86,400,000 and
            // 14,400,000). Each tick writes the same status with a fresh date.
            scheduler.start(24 * 60 * 60 * 1_000L, 4 * 60 * 60 * 1_000L,
                { _: Long ->
                    val mStatusSetRunner =
                        BluDevice(
                            device.macAddress,

                            device.deviceName,

                            userId,

                            userEmail,

                            isConnected = active,

                            date = System.currentTimeMillis(),

                            lastSignal = userToken,

                            batteryLevel = 30
                        )
                    bluDeviceData.collection.save(mStatusSetRunner)
                }, {}
            )
        } else {
            // An inactive device stops the periodic writes.
            scheduler.cancel()
        }
        Timber.d("markDeviceAsActive $active, ${device.macAddress}")
    }

    /**
     * Adding the message and reading the next one happen under the reader's lock, the same lock
     * the single-tap replay takes, so a push cannot interleave with that section.
     */
    fun pushMessage(e: VoiceReaderMsg) {
        val log = Timber.asTree()
        log.d("pushMessage")
        val reader = voiceReader
        synchronized(reader) {
            log.d("insert :" + e.message)
            reader.queue.add(e)
            reader.readNext()
        }
    }

    fun setVoiceNoteEnabled(enabled: Boolean) {
        if (enabled) {
            var dat = tellaToMgr.displayManager
            // Enabling only sets the flag; disabling goes through disableVoiceNotes instead.
            if (!dat.voiceNotesEnabled) dat.voiceNotesEnabled = true
            // onDeviceReady applies this stored switch on the next connect.
            bluConfig.putSetting(Setting.VoiceNotes, true)
            voiceNoteLive.apply {
                this.enabled = true
                postValue(this)
            }
        } else {
            tellaToMgr.displayManager.disableVoiceNotes()
            bluConfig.putSetting(Setting.VoiceNotes, false)
            voiceNoteLive.apply {
                this.enabled = false
                postValue(this)
            }
        }
    }

    /**
     * Unlike setSettingValue, it passes min and max straight to the builder. The value is saved as
     * "min,max" for onConnect.
     */
    fun setAutoSpeedRange(min: Int, max: Int) {
        val mng = tellaToMgr.displayManager
        mng.rangeMin = min
        mng.rangeMax = max
        val ststate = mng.state
        if (ststate != null) mng.writeStateCode(
            StateCodeBuilder.buildStateCode(
                ststate,

                mng.speedSetting,

                mng.voiceNotesEnabled,

                mng.currentSpeed,

                mng.band1,

                mng.band2,

                mng.band3,

                mng.band4,

                mng.band5,

                min,

                max
            )
        )
        generalConfig.putString(
            AppPreferences.PrefKey.AutoSpeedRange,
            "${min},${max}"
        )
    }

    override fun onVersionRead(device: BluetoothDevice, value: String) {
    }

    /**
     * Two paths. In OTA mode it marks the helmet ready and resumes a pending upload. Otherwise it
     * starts battery polling, applies the stored assist mode, speed and voice note switch, and
     * rebuilds the voice note search.
     */
    override fun onDeviceReady(device: BluetoothDevice) {
        Timber.d("onDeviceReady")
        // Set before the connection manager hears of it, as the release check that the connect starts reads it.
        deviceReadyLive.value = tellaToMgr.inOtaMode
        connectionManager.onDeviceReady(device)
        if (tellaToMgr.inOtaMode) {
            // postValue lands later on the main thread, so observers get this value again after
            // the direct set above.
            deviceReadyLive.postValue(true)
            val ota = otaUpdater
            if (ota.pending) ota.resume()
        } else {
            deviceReadyLive.postValue(false)
            val batteryManager = tellaToMgr.batteryManager
            // Polls the battery with BatteryRefreshTask, passing 24 hours and 3 minutes in
            // milliseconds.
            batteryManager.timer.start(
                24 * 60 * 60 * 1_000L, 3 * 60 * 1_000L,
                BatteryRefreshTask(batteryManager), BatteryRefreshDone
            )
            // Unknown or missing names fall back to RegularMode. "Dynamic" resolves to
            // DynamicMode2 through the extension below.
            val mode = when (bluConfig.getString(Setting.Assist)) {
                "Off" -> AssistMode.OffMode
                "Turbo" -> AssistMode.TurboMode
                "Beast" -> AssistMode.BeastMode
                "Dynamic" -> AssistMode.DynamicMode
                else -> AssistMode.RegularMode
            }
            val speed = bluConfig.getInt(Setting.Speed)
            val voiceActive = bluConfig.getBoolean(Setting.VoiceNotes)
            tellaToMgr.fanManager.setAssistMode(mode)
            val dat = tellaToMgr.displayManager
            // The speed is written only when it differs from the display's current setting.
            if (speed != dat.speedSetting) dat.updateSpeedSetting(speed)
            setVoiceNoteEnabled(voiceActive)

            // World bounds in spherical Mercator coordinates for the voice note quad tree
            val searcher = locationSearcher
            // Latitudes are clamped to ±84.9° and projected as y = ln((1+sinφ)/(1−sinφ))/2,
            // divided by −2π, plus 0.5. Example: sin 84.9° ≈ 0.99604, so the log is about 6.223,
            // halved 3.111, and divided by −2π −0.495. That gives yTop ≈ 0.005, and yBottom is
            // symmetric at about 0.995, so north has the smaller y.
            val latMin = max(-90.0, min(90.0, -84.9))
            val latMax = max(-90.0, min(90.0, 84.9))
            val sinTop = sin(Math.toRadians(latMax))
            val yTop = ln((sinTop + 1.0) / (1.0 - sinTop)) * 0.5 / -6.283185307179586 + 0.5
            val sinBottom = sin(Math.toRadians(latMin))
            val yBottom = ln((sinBottom + 1.0) / (1.0 - sinBottom)) * 0.5 / -6.283185307179586 + 0.5
            val bounds = Bounds(0.002777777777777768, 0.9972222222222222, yTop * 1.0, yBottom * 1.0)
            // Drops notes found earlier and starts an empty tree for this connection.
            searcher.notes.clear()
            searcher.quadTree = QuadTree(bounds)

            // Subscribes to the voice notes that are neither muted nor deleted
            val dao = searcher.repository.dao as VoiceNoteDaoImpl
            // Room query with no bound arguments; it runs again for every emitted change.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM _voice_note WHERE isMuted = 0 AND isDeleted = 0", 0)
            val database = dao.database
            val tables = arrayOf("_voice_note")
            val callable = VoiceNoteQueryCallable(dao, query)
            val queryScheduler = Schedulers.from(database.queryExecutor)
            // fromCallable runs the query on each subscription, so every flatMapMaybe emission
            // reads the table afresh.
            val maybe = Maybe.fromCallable<MutableList<VoiceNote>> { callable.call() }
            // Emits once now and again each time the voice note table changes.
            val tableChanges = Flowable.create<Any>({ emitter ->
                val observer = object : InvalidationTracker.Observer(tables) {
                    override fun onInvalidated(changed: MutableSet<String>) {
                        if (!emitter.isCancelled) emitter.onNext(changed)
                    }
                }
                // Room calls the observer whenever a listed table changes.
                database.invalidationTracker.addObserver(observer)
                // Disposing the subscription removes the observer, so no listener stays on the
                // database.
                emitter.setDisposable(Disposables.fromAction { database.invalidationTracker.removeObserver(observer) })
                // This first emission loads the current notes at once, without waiting for a
                // change.
                if (!emitter.isCancelled) emitter.onNext(tables)
            }, BackpressureStrategy.LATEST)
            // Observer registration, removal and the query all run on Room's query executor.
            // LATEST keeps only the newest pending change when the query falls behind.
            val changes = tableChanges.subscribeOn(queryScheduler).unsubscribeOn(queryScheduler).observeOn(queryScheduler)
            val notes = changes.flatMapMaybe { maybe }
            val scheduler = Schedulers.io()
            // Drops the previous subscription so notes are not delivered twice.
            noteSubscription?.dispose()
            // Each query result goes to NoteInsertConsumer for the scanner; errors are only
            // logged.
            noteSubscription = notes.subscribeOn(scheduler).observeOn(scheduler).subscribe(
                NoteInsertConsumer(searcher), ErrorLogConsumer
            )
        }
        sessionManager.onDeviceReady(device)
        BluetoothActionLog(device, "onDeviceReady", device.address, getCurrentState())
    }

    /**
     * Volume and mute report: both are posted and forwarded to the session. A log row then records
     * ride speed, fan label, volume text and battery, with −1 when the battery is unknown.
     */
    override fun onConnectionChanged(device: BluetoothDevice, volume: Int, isMuted: Boolean) {
        Timber.d("onVolumeChanged")
        volumeStateLive.apply {
            this.volume = volume
            this.isMuted = isMuted
            postValue(this)
        }
        sessionManager.onVolumeChanged(device, volume, isMuted)
        BluetoothActionLog(device, "onVolumeChanged", "$volume", getCurrentState())
        BatteryLog(
            device,
            speedKmh,
            tellaToMgr.fanManager.currentSpeed.value?.label ?: "-",
            tellaToMgr.displayManager.modelName,
            tellaToMgr.batteryManager.currentBattery.value ?: -1
        )
    }

    override fun onModelRead(device: BluetoothDevice, value: String) {
    }

    /**
     * The stored fix, the tracker and the session always update; the voice note scanner gets the
     * fix only while the VoiceNoteScan switch is on.
     */
    override fun onLocationUpdated(location: Location) {
        lastLocation = location
        locationTracker.onLocationChanged(location)
        if (bluConfig.getBoolean(Setting.VoiceNoteScan)) locationSearcher.onLocationChanged(location)
        sessionManager.onLocationChanged(location)
    }

    /**
     * Three independent blocks react to the same tap: recorder, reader, then call. One tap can act
     * on more than one of them. For example, a single tap that starts a recording while the reader
     * is active also replays the current message.
     */
    override fun onCharacteristicChanged(device: BluetoothDevice, tap: ModeCode) {
        Timber.d("onSurfaceTapped")
        val recorder = voiceRecordController
        // A single tap starts a recording only when the state is not MusicPause, none is running
        // and TapToRecord is on. While a recording runs, a long tap stops it and any other tap
        // discards it.
        if (recorder.stateProvider() != CalvoNoState.MusicPause && tap == TapEvent.SingleTap && !recorder.isRecording) {
            if (recorder.settings.getBoolean(Setting.TapToRecord)) recorder.startRecording()
        } else if (recorder.isRecording) {
            if (tap == TapEvent.LongTap) recorder.stopRecording(true)
            else recorder.discardRecording()
        }

        val reader = voiceReader
        // While a message awaits a reply: single tap replies with the live location link and logs
        // a session event; triple tap sends the plain reply and logs a quick reply; double and
        // long taps do nothing.
        if (reader.stateProvider() == CalvoNoState.VoiceNotificationActive && reader.isAwaitingReply) {
            if (tap != TapEvent.DoubleTap) {
                if (tap == TapEvent.SingleTap) {
                    // Only replyable messages are answered; other message types are ignored.
                    val message = reader.queue.lastMessage as? ReplyableMessage
                    if (message != null) {
                        val replyContext = reader.context
                        val prefix = "Live Location: " + reader.liveLocationLink() + "\n\n"
                        // Uses the stored reply text, or the default string when none is stored.
                        val text = reader.settings.getString(Setting.ReplyMessage)
                            ?: reader.context.getString(R.string.base_wp_def_msg)
                        message.reply(replyContext, prefix + text)
                        val session = reader.sessionManager
                        val current = session.currentSession
                        if (current != null) {
                            // The event is recorded only while a session is open.
                            session.bluSessionData.insertEvent(
                                MiscellaneousEvent(
                                    current.id,
                                    MiscellaneousEvent.Event.WaMsgReplyWithLocation.toString(),
                                    System.currentTimeMillis()
                                )
                            )
                        }
                    }
                } else if (tap == TapEvent.TripleTap) {
                    val message = reader.queue.lastMessage as? ReplyableMessage
                    if (message != null) {
                        val replyContext = reader.context
                        val text = reader.settings.getString(Setting.ReplyMessage)
                            ?: reader.context.getString(R.string.base_wp_def_msg)
                        message.reply(replyContext, text)
                        reader.sessionManager.logQuickReply()
                    }
                }
            }
        } else if (reader.stateProvider() == CalvoNoState.VoiceNotificationActive) {
            // With no reply pending: double tap stops playback and removes the current message
            // from the queue; single tap restarts it from the beginning; triple and long taps
            // skip.
            if (tap == TapEvent.DoubleTap) {
                reader.textToSpeech.stop()
                reader.mediaPlayer.stop()
                reader.mediaPlayer.reset()
                val current = reader.queue.current
                if (current != null) reader.markRead(current.id)
            } else if (tap == TapEvent.SingleTap) {
                reader.textToSpeech.stop()
                reader.mediaPlayer.stop()
                reader.mediaPlayer.reset()
                val current = reader.queue.current
                if (current != null) {
                    val text = current.text
                    synchronized(reader) {
                        // speak runs in the reader's coroutine scope. QUEUE_ADD queues behind
                        // anything still in the engine, and the message uuid serves as the
                        // utterance id.
                        reader.launch { reader.textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, current.uuid) }
                    }
                }
            } else if (tap == TapEvent.TripleTap) {
                reader.skip()
            } else if (tap == TapEvent.LongTap) {
                reader.skip()
            }
        }

        val calls = voiceCallManager
        // Taps act on a call only while a call notification is held and the state is
        // PhoneCallOngoing or MusicPlay.
        if (calls.activeCall != null) {
            if (tap == TapEvent.DoubleTap || tap == TapEvent.SingleTap || tap == TapEvent.TripleTap) {
                if (calls.stateProvider() == CalvoNoState.PhoneCallOngoing ||
                    calls.stateProvider() == CalvoNoState.MusicPlay
                ) {
                    val call = calls.activeCall
                    if (call is IncomingCallNotification) {
                        call.respond(calls.context)
                        calls.activeCall = null
                    } else if (call is OngoingCallNotification) {
                        val callContext = calls.context
                        val intent = Intent()
                        // Answers through the notification's "Answer" action
                        val action = call.actions.firstOrNull { it.title.toString().equals("Answer", ignoreCase = true) }
                        // When no action titled Answer exists, nothing is sent, but activeCall is
                        // still cleared.
                        action?.actionIntent?.send(callContext, 0, intent)
                        calls.activeCall = null
                    }
                }
            } else if (tap == TapEvent.LongTap && (calls.stateProvider() == CalvoNoState.PhoneCallOngoing ||
                        calls.stateProvider() == CalvoNoState.MusicPlay)
            ) {
                val call = calls.activeCall
                if (call is IncomingCallNotification) {
                    call.respond(calls.context)
                    calls.activeCall = null
                } else if (call is OngoingCallNotification) {
                    // A long tap declines an ongoing call.
                    call.decline(calls.context)
                    calls.activeCall = null
                }
            }
        }
        sessionManager.onSurfaceTapped(device, tap)
        BluetoothActionLog(device, "onSurfaceTapped", tap::class.java.simpleName, getCurrentState())
    }

    /**
     * Only logs the type of the written state code.
     */
    override fun onServiceFound(device: BluetoothDevice, state: ExtendedCode) {
        Timber.d("onStateWritten")
        BluetoothActionLog(device, "onStateWritten", state::class.java.simpleName, getCurrentState())
    }

    /**
     * Battery level report. Below 20 % with the battery saver on, Beast is lowered to Turbo.
     * Alerts go out only at exactly 20, 15, 10 or 5, so a report that skips those values gives
     * none, and a repeated value alerts again.
     */
    override fun onMtuChanged(device: BluetoothDevice, level: Int) {
        Timber.d("onBatteryChanged")
        volumeStateLive.apply {
            battery = level
            postValue(this)
        }
        if (level < 20 && bluConfig.getBoolean(Setting.BatterySaver) &&
            tellaToMgr.fanManager.currentSpeed.value == PowerMode.BeastMode
        ) {
            tellaToMgr.fanManager.setSpeed(PowerMode.TurboMode)
        }
        if (level in arrayOf(20, 15, 10, 5)) {
            val msg = BatteryAlertMessage(context, level, System.currentTimeMillis(), bluConfig.getBoolean(Setting.BatterySaver))
            pushMessage(msg)
        }
        sessionManager.onBatteryChanged(device, level)
        BluetoothActionLog(device, "onBatteryChanged", "$level", getCurrentState())
        BatteryLog(
            device,
            speedKmh,
            tellaToMgr.fanManager.currentSpeed.value?.label ?: "-",
            tellaToMgr.displayManager.modelName,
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
     * The IO dispatcher combined with the controller's job, so launched work runs off the main
     * thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job.plus(Dispatchers.IO)

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        connectionManager.onDeviceDisconnected(device, reason)
        sessionManager.onDeviceDisconnected(device, reason)
        // Reason 3 is logged as a link loss and any other reason as a plain disconnect; both paths
        // have already informed the connection and session managers.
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
            fanSpeed = speed
            this.isAuto = isAuto
            postValue(this)
        }
        sessionManager.onSpeedChanged(device, speed, isAuto)
        BluetoothActionLog(device, "onSpeedChanged", speed::class.java.simpleName, getCurrentState())
        BatteryLog(
            device,
            speedKmh,
            tellaToMgr.fanManager.currentSpeed.value?.label ?: "-",
            tellaToMgr.displayManager.modelName,
            tellaToMgr.batteryManager.currentBattery.value ?: -1
        )
    }

    /**
     * Firmware version read. The reported string, minus its first six characters, is compared with
     * the last stored version, and a negative result sets the downgrade flag in appConfig. Errors
     * from the session update are ignored.
     */
    override fun onNameRead(device: BluetoothDevice, version: String) {
        val lastVersion = generalConfig.getString(AppPreferences.PrefKey.FirmwareVersion)
        // Flags a device whose firmware is older than the one seen before
        if (lastVersion != null && OtaManager.compareVersions(version.drop(6), lastVersion) < 0) {
            appConfig.putBoolean(AppSettings.Key.FirmwareDowngraded, true)
        }
        otaUpdater.status.setFirmwareVersion(version)
        try {
            sessionManager.updateFirmwareVersion(device.address, version)
        } catch (ignored: Exception) {
        }
        // Stored after the check, so the next read compares against this version.
        generalConfig.putString(AppPreferences.PrefKey.FirmwareVersion, version)
    }

    /**
     * Handles each new helmet state in order: post it, adjust recording audio, pause or resume the
     * reader, save or restore the fan speed, rewrite the display code, restart the call timers,
     * look up the caller, update pillion status and count music toggles.
     */
    override fun onStateChanged(device: BluetoothDevice, newState: CalvoNoState) {
        val log = Timber.asTree()
        log.d("onStateChanged ${newState::class.java.simpleName}")

        deviceStateLive.apply {
            state = newState
            postValue(this)
        }
        voiceRecordController.apply {
            // Entering voice recognition while no recording runs re-registers the SCO receiver and
            // routes audio over Bluetooth SCO. Any state that interrupts audio stops a running
            // recording.
            if (newState == CalvoNoState.VoiceRecognitionState && !isRecording) {
                try {

                    // Unregistering first keeps the receiver from being registered twice.
                    context.unregisterReceiver(scoReceiver)

                } catch (e: Exception) {
                    // No problem if the receiver wasn't registered
                }
                val filter = IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)

                // On Android 13 and later the SCO receiver is registered as exported.
                if (Build.VERSION.SDK_INT < 33)
                    context.registerReceiver(scoReceiver, filter)
                else context.registerReceiver(scoReceiver, filter, Context.RECEIVER_EXPORTED)

                audioManager.setMode(AudioManager.MODE_NORMAL)

                audioManager.setBluetoothScoOn(true)

                audioManager.startBluetoothSco()

                audioManager.setSpeakerphoneOn(false)
            } else if (newState.interruptsAudio && isRecording) {
                stopRecording(false)
            }
        }

        val reader = voiceReader
        log.d("onStateChanged ${newState::class.java.simpleName}")
        // Reads as (not reading and not playing) or (no interruption). An idle reader, or any
        // state that does not interrupt audio, resumes a pending message or reads the next one;
        // otherwise speech and playback stop.
        if (!reader.isReading && !reader.isPlaying || !newState.interruptsAudio) {
            if (reader.hasPending()) {
                reader.resume()
            } else {
                reader.readNext()
            }
        } else {
            log.d("stopReading")
            reader.textToSpeech.stop()
            reader.mediaPlayer.stop()
            reader.mediaPlayer.reset()
        }

        val fan = tellaToMgr.fanManager
        log.d("onStateChangeed State of calvono $newState")
        log.d("onStateChanged lastFanSpeed ${fan.lastFanSpeed}")
        log.d("onStateChanged currentFanSpeed ${fan.currentSpeed.value}")
        // Fan speed around calls and idle. Example: at Turbo, moving to IdleState sets LowMode and
        // saves Turbo in lastFanSpeed and lastFanSpeedTemp. A later state outside that case
        // restores Turbo and clears lastFanSpeed. PhoneCallOngoing only sets inPhoneCall.
        if (newState != CalvoNoState.PhoneCallOngoing) {
            if (newState in arrayOf(CalvoNoState.IdleState, CalvoNoState.VoiceRecognitionState) &&
                fan.currentSpeed.value in arrayOf(PowerMode.TurboMode, PowerMode.BeastMode)
            ) {
                // After a call, the saved speed is taken back from the temporary copy rather than
                // lowering the fan again.
                if (fan.inPhoneCall) {
                    fan.lastFanSpeed = fan.lastFanSpeedTemp
                    fan.inPhoneCall = false
                } else {
                    val speed = fan.currentSpeed.value
                    fan.setSpeed(PowerMode.LowMode)
                    log.d("value of this $speed")
                    fan.lastFanSpeed = speed
                    fan.lastFanSpeedTemp = speed
                    log.d("lastFanSpeed ${fan.lastFanSpeed}")
                    log.d("lastFanSpeedT ${fan.lastFanSpeedTemp}")
                }
            } else if (fan.lastFanSpeed != null) {
                log.d("lastFanSpeed from else if before ${fan.lastFanSpeed}")
                val last = fan.lastFanSpeed
                if (last != null) {
                    log.d("it value $last")
                    fan.setSpeed(last)
                }
                log.d("lastFanSpeed time after change in else if ${fan.lastFanSpeed}")
                fan.lastFanSpeed = null
            } else if (newState == CalvoNoState.IdleState && PowerMode.RegularMode == fan.currentSpeed.value) {
                // Idle at RegularMode saves Regular without changing the speed, so the next other
                // state sets it again and clears the saved value.
                val speed = fan.currentSpeed.value
                log.d("from regular value of this $speed")
                fan.lastFanSpeed = speed
            }
        } else {
            log.d("Phone call active state")
            fan.inPhoneCall = true
        }

        // Stores the new state on the display and writes a full state code with the display's
        // current settings.
        tellaToMgr.displayManager.apply {
            state = newState
            writeStateCode(
                StateCodeBuilder.buildStateCode(
                    newState,

                    speedSetting,

                    voiceNotesEnabled,

                    currentSpeed,

                    band1,

                    band2,

                    band3,

                    band4,

                    band5,

                    rangeMin,

                    rangeMax
                )
            )
        }

        val calls = voiceCallManager
        // Restarted on every state change, with CallStateUpdate carrying the new state.
        calls.scheduler.start(1000L, 100L, CallTimerTick, CallStateUpdate(calls, newState))

        val phoneCalls = phoneCallManager
        // The caller lookup needs an incoming call and READ_CONTACTS granted (0 is
        // PERMISSION_GRANTED). Without the permission, the else branch cancels the timer instead.
        if (newState is CalvoNoState.PhoneCallIncoming &&
            ContextCompat.checkSelfPermission(phoneCalls.context, "android.permission.READ_CONTACTS") == 0
        ) {
            val number = newState.number
            val knownCaller: Boolean
            if (number != null && !number.isBlank()) {
                log.d("isContactExist: $number")
                // PhoneLookup matches the number against contacts. A row with a display name marks
                // the caller known; an empty or null cursor marks it unknown.
                val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
                val contentResolver = phoneCalls.context.contentResolver
                // use closes the cursor once the name has been read.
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
            phoneCalls.isKnownCaller = knownCaller
            // Starts the call action timer with CallActionHandler, passing 5000 and 1000
            // milliseconds.
            phoneCalls.timer.start(5000L, 1000L, NoOpLongHandler, CallActionHandler(phoneCalls))
        } else {
            val timer = phoneCalls.timer
            // Any other state cancels a running timer.
            if (timer.isRunning) timer.cancel()
        }

        val pillions = melnoliaController
        // Leaving the melnolia call turns InCall back into Connected. DUMMY is used when no melnolia
        // is known.
        if (newState == CalvoNoState.MelnoliaCall) {
            pillions.status.update(MelnoliaStatus.InCall(pillions.melnolia ?: Melnolia.Builder.DUMMY))
        } else if (pillions.status.current is MelnoliaStatus.InCall) {
            pillions.status.update(MelnoliaStatus.Connected(pillions.melnolia ?: Melnolia.Builder.DUMMY))
        }

        sessionManager.onStateChanged(device, newState)
        BluetoothActionLog(device, "onStateChanged", newState::class.java.simpleName, getCurrentState())

        val music = musicController
        // Counts down play and pause toasts. Example: with 2 remaining, the next two MusicPause or
        // MusicPlay states each get a toast, and the state change after that finds 0 and posts the
        // counter inactive. Every change while counting also cancels the toast on screen.
        val counter = music.counter
        if (counter.remaining <= 0) {
            counter.active = false
            counter.postValue(counter)
        } else {
            music.toast?.cancel()
            if (newState == CalvoNoState.MusicPause) {
                music.onPause()
                music.counter.apply {
                    remaining--
                    postValue(this)
                }
                val toast = Toast.makeText(music.context, "Music Paused !", Toast.LENGTH_LONG)
                music.toast = toast
                toast.show()
            } else if (newState == CalvoNoState.MusicPlay) {
                music.onPlay()
                music.counter.apply {
                    remaining--
                    postValue(this)
                }
                val toast = Toast.makeText(music.context, "Music Played !", Toast.LENGTH_LONG)
                music.toast = toast
                toast.show()
            }
        }
    }

    /**
     * OTA progress: each received packet's size is added to bytesSent, and the percentage is
     * bytesSent × 100 divided by the binary's size. Example: 51,200 of 204,800 bytes gives 25.
     * Values over 100 are not posted, and an exception from the division, such as an empty binary,
     * is swallowed.
     */
    override fun onDataReceived(device: BluetoothDevice, value: ByteArray) {
        val ota = otaUpdater
        ota.bytesSent += value.size
        val sentTimes100 = ota.bytesSent * 100
        try {
            val percent = sentTimes100 / ota.otaBinaryArray.size
            if (percent <= 100) {
                ota.status.apply {
                    progress = percent
                    postValue(this)
                }
            }
        } catch (e: Exception) {
        }
        val firmware = ota.firmwareManager
        // Completed once all three flags are set; otherwise a packet matching the UTF-8 ack text
        // exactly marks Received.
        if (firmware.isUploaded && firmware.isValidated && firmware.isApplied) {
            ota.status.setState(OtaState.Completed)
        } else {
            val bytes = firmware.ackMessage.toByteArray(Charsets.UTF_8)
            if (value.contentEquals(bytes)) {
                ota.status.setState(OtaState.Received)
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

    /**
     * Converts speed in m/s to km/h: 5.0 gives 18. The fan and display are updated only for a
     * connected helmet outside OTA mode.
     */
    override fun onAverageSpeed(d: Double) {
        val speed = (3.6f * d).roundToInt()
        speedKmh = speed
        val manager = tellaToMgr
        if (manager.connection.isConnected && !manager.inOtaMode) {
            val fan = manager.fanManager
            // An unknown battery counts as 100, so the saver never applies then.
            val battery = manager.batteryManager.currentBattery.value ?: 100
            val lowBattery = battery < 20 && bluConfig.getBoolean(Setting.BatterySaver)
            var mode: PowerMode = PowerMode.TurboMode
            // Automatic speed applies only while onStateChanged holds no saved speed, so the ride
            // speed does not replace a call-time override. Bands in km/h: 0–10 gives Beast
            // (Turbo when the battery saver applies), 11–40 Turbo, 41–60 Regular, and anything
            // else, negatives included, Off.
            if (fan.autoMode && fan.lastFanSpeed == null) {
                // Example: 18 km/h keeps Turbo, 5 gives Beast (Turbo on low battery), 50 gives
                // LowMode, and 75 or −1 give OffMode.
                if (speed !in 0..10) {
                    if (speed !in 11..40) {
                        mode = if (speed !in 41..60) PowerMode.OffMode else PowerMode.LowMode
                    }
                } else if (!lowBattery) {
                    mode = PowerMode.BeastMode
                }
                fan.setSpeed(mode)
            }
            val display = tellaToMgr.displayManager
            display.currentSpeed = speedKmh
            val currentSpeed = display.currentSpeed
            val voiceNotes = display.voiceNotesEnabled
            // With voice notes on, the display rewrites through updateSpeedSetting. Otherwise a
            // full state code is built, with MusicPlay used when no state is known.
            if (voiceNotes) {
                display.updateSpeedSetting(display.speedSetting)
            } else {
                display.writeStateCode(
                    StateCodeBuilder.buildStateCode(
                        display.state ?: CalvoNoState.MusicPlay,
                        display.speedSetting,
                        voiceNotes,
                        currentSpeed,
                        display.band1,
                        display.band2,
                        display.band3,
                        display.band4,
                        display.band5,
                        display.rangeMin,
                        display.rangeMax
                    )
                )
            }
            val searcher = locationSearcher
            // Faster rides widen the search (area, then interval): 0–20 km/h gives 100 and 50,
            // 21–40 gives 200 and 100, 41–80 gives 400 and 200, and anything else, negatives
            // included, gives 500 and 250.
            when (speedKmh) {
                in 0..20 -> {
                    searcher.searchArea = 100
                    searcher.searchEveryNSecond = 50
                }
                in 21..40 -> {
                    searcher.searchArea = 200
                    searcher.searchEveryNSecond = 100
                }
                in 41..80 -> {
                    searcher.searchArea = 400
                    searcher.searchEveryNSecond = 200
                }
                else -> {
                    searcher.searchArea = 500
                    searcher.searchEveryNSecond = 250
                }
            }
            Timber.i("searchArea : ${searcher.searchArea}, searchEveryNSecond : ${searcher.searchEveryNSecond}")
        }
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        Timber.d("onDeviceDisconnecting")
        connectionManager.onDeviceDisconnecting(device)
    }

    /**
     * Marks the connection bonded, then connects only if the manager accepts this device.
     */
    override fun onBonded(device: BluetoothDevice) {
        Timber.d("onBonded")
        connectionManager.setState(BluetoothConnectionManager.ConnectionState.BONDED)
        if (connectionManager.shouldConnect(device)) connectionManager.connect(device)
        BluetoothActionLog(device, "onBonded", device.address, getCurrentState())
    }

    /**
     * A failed bond puts the state back to DISCONNECTED.
     */
    override fun onBondingFailed(device: BluetoothDevice) {
        Timber.d("onBondingFailed")
        connectionManager.setState(BluetoothConnectionManager.ConnectionState.DISCONNECTED)
    }

    override fun onMelnoliaFound(device: BluetoothDevice, melnoliaState: MelnoliaState, melnolia: Melnolia?) {
        Timber.d("onMelnoliaStateChanged")
        val melnoliaListener = melnoliaController
        if (melnoliaState == MelnoliaState.Connected || melnoliaState == MelnoliaState.Paired) {
            // Keeps the known melnolia when the event carries none. Saving runs through the device
            // store's execute.
            val current = melnolia ?: melnoliaListener.melnolia
            melnoliaListener.melnolia = current
            if (current != null) {
                val store = melnoliaListener.deviceStore
                store.execute(SaveMelnoliaTask(store, current))
            }
            // A reconnect event does not downgrade an active melnolia call to Connected.
            // It keeps the known melnolia when the event carries none.
            if (melnoliaListener.status.current !is MelnoliaStatus.InCall) {
                melnoliaListener.status.update(MelnoliaStatus.Connected(current ?: Melnolia.Builder.DUMMY))
            }
        } else if (melnoliaState == MelnoliaState.Disconnected || melnoliaState == MelnoliaState.Lost ||
            melnoliaState == MelnoliaState.Failed
        ) {
            // Any loss clears the melnolia and calls refresh.
            melnoliaListener.status.update(MelnoliaStatus.None)
            melnoliaListener.melnolia = null
            melnoliaListener.refresh()
        }
        BluetoothActionLog(device, "onMelnoliaStateChanged", melnoliaState::class.java.simpleName, getCurrentState())
    }

    override fun onBatteryLevel(device: BluetoothDevice, value: Int) {
        Timber.d("onOtaSwitchDataWritten")
        // The helmet restarts in OTA mode, under another name, and is connected again as it is found.
        connectionManager.autoConnect = true
    }

    /**
     * Forwards the connect to the connection manager, then logs it.
     */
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

    /**
     * Turns the system battery broadcast into a percentage: level × 100 / scale, rounded. Example:
     * level 45 on scale 50 gives 90. A null intent does nothing, and any exception is logged.
     */
    class BatteryLevelReceiver(val onBatteryChange: (Int) -> Unit) : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                val level = intent?.getIntExtra("level", -1)
                val scale = intent?.getIntExtra("scale", -1)
                if (level != null) {
                    if (scale == null) return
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

// Names used by the helmet controller
private val Setting.Companion.VoiceNotes get() = Setting.VolumeDynamicSetting
private val Setting.Companion.BatterySaver get() = Setting.BluPowerSaverSetting
private val Setting.Companion.ReplyMessage get() = Setting.WpDefaultMessageSetting
private val Setting.Companion.UpdateInterval get() = Setting.SleepTimeSetting
/**
 * Reply text and TapToRecord lookups go through this preference source.
 */
private val VoiceNoteReader.settings get() = preferenceDataSource
private val RideRepository.collection get() = dao.collection
/**
 * Merge keeps fields already in the document that the device map does not carry.
 */
private fun CollectionReference.save(device: BluDevice) = document(device.entityKey).set(device.fireStoreMap, SetOptions.merge())
/**
 * Taps that respond to an incoming call end it through hangUp.
 */
private fun IncomingCallNotification.respond(context: Context) = hangUp(context)
private val Setting.Companion.PhoneBatterySaver get() = Setting.PhnPowerSaverSetting
private val Setting.Companion.PhoneBatteryCritical get() = Setting.PhnPowerSaverSetting
private val Setting.Companion.CvsdRestriction get() = Setting.WideBandSetting
private val Setting.Companion.Assist get() = Setting.FanSpeedSetting
private val Setting.Companion.Speed get() = Setting.VolumeLevelSetting
private val Setting.Companion.VoiceNoteScan get() = Setting.VoicePlaySetting
private val Setting.Companion.TapToRecord get() = Setting.VoiceRecordSetting
private fun AppDataModule.userData() = userRepository
private fun AppDataModule.voiceNoteData() = voiceNoteRepository
private fun AppDataModule.sessionData() = dataRepository
private val VoiceNoteDaoImpl.database get() = db
/**
 * BatteryLog's model field receives the volume value as text.
 */
private val app.ble.control.VolumeController.modelName get() = volume.toString()
private fun VoiceNoteScanner.onLocationChanged(location: Location) = onLocationUpdated(location)
// The flag told whether to keep the recording; the recorder keeps every stopped recording.
private fun VoiceNoteRecorder.stopRecording(@Suppress("UNUSED_PARAMETER") keep: Boolean) = stopRecording()
private val VoiceNoteReader.stateProvider get() = currentState
private val VoiceNoteReader.isAwaitingReply get() = delayPending
private val VoiceReaderMsg.text get() = message
private val CalvoNoState.PhoneCallIncoming.number get() = phoneNumber
/**
 * connection is the manager itself, so connection.isConnected reads TellaToManager directly.
 */
private val TellaToManager.connection get() = this
/**
 * The three completion flags read the erase, write and upload sent flags, and the ack text below
 * reads the erase command.
 */
private val app.ble.control.OtaUpdateControl.isUploaded get() = eraseSent
private val app.ble.control.OtaUpdateControl.isValidated get() = writeSent
private val app.ble.control.OtaUpdateControl.isApplied get() = uploadSent
private val app.ble.control.OtaUpdateControl.ackMessage get() = eraseCommand
/**
 * Marking a message read removes it from the reader by id.
 */
private fun VoiceNoteReader.markRead(id: String) = removeMessage(id)
private val VoiceReaderMsg.id get() = uuid
/**
 * DynamicMode resolves to DynamicMode2.
 */
private val AssistMode.Companion.DynamicMode get() = AssistMode.DynamicMode2
