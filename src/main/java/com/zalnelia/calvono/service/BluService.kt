/*
 * Runs a long-lived Android service that holds the helmet controller, the ride and location
 * tracker and the status notification, and routes every start intent by its action string. The
 * companion functions build those intents and choose between plain, foreground and bound starts.
 * onCreate builds the controller, tracker and notification, registers weak location listeners and
 * observes the device state; onDestroy drops these references again. onStartCommand handles the
 * foreground start, the exit and shutdown actions, Google Assistant fan and volume commands,
 * WhatsApp message and call notifications, and activity recognition results. A confident riding
 * detection can reach activityCallback, which sends a one-time spoken greeting with the battery
 * level and upcoming calendar events.
 */
package com.zalnelia.calvono.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Geocoder
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.CalendarContract
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.prefs.AppPreferences
import app.prefs.SettingsStore
import app.tellato.DeviceSetup
import app.prefs.PrefsStore as UserConfig
import app.tellato.DeactivateVoiceCall as CallTimerFinish
import app.tellato.SilentTickHandler as CallTimerTick
import app.tellato.ContactNames as ContactUtils
import app.calvono.control.ArmorController
import app.calvono.control.FanModeController
import app.calvono.control.NotificationRouter
import app.calvono.control.FanStateLiveData as ConnectState
import app.calvono.control.FanModeController.FanStatus as ActionResponse
import app.calvono.control.MarkAsReadReference
import app.calvono.control.ReplyReference
import app.fan.state.FanCommand as AssistantCommand
import app.ble.state.PhoneState
import app.ble.state.PowerMode as FanSpeed
import notifications.NotificationHandler
import speech.message.SystemMessage
import speech.message.RoutineMessage
import speech.message.WhatsAppMessage
import app.feature.asMutableLiveData
import app.feature.notify.ParsedNotification as StatusNotification
import app.notification.action.CallAnswerAction as CallEndedNotification
import app.notification.action.CallDeclineAction as IncomingCallNotification
import app.notification.action.CallHangUpAction as OngoingCallNotification
import app.notification.action.CallActionBase as WhatsAppCallNotification
import app.notification.action.WhatsAppReplyAction as WhatsAppMsgNotification
import app.feature.device.AppExecutors
import app.feature.device.CountdownHelper
import app.feature.device.PermissionUtils as PermissionChecker
import app.calvono.callbacks.ConnectHandler
import app.calvono.callbacks.DisconnectHandler
import app.calvono.callbacks.StartLocationHandler
import app.calvono.callbacks.StopLocationHandler
import app.notification.ServiceNotification
import app.ride.LocationFilter
import app.ride.NoOpCallback.Companion.instance as LocationWatchdogFinish
import app.ride.SpeedAverager as LocationWatchdogTick
import app.ride.RideActivityMonitor
import app.ride.RideMetricsTracker
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import app.ble.control.BatteryLevelFeature
import app.tellato.VoiceNoteRecorderRaw
import app.data.RideRepository
import app.tellato.SessionManager
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import com.zalnelia.calvono.base.Setting
import com.zalnelia.brabetix.model.RiderActivityState
import com.zalnelia.brabetix.model.bludevice.BluDevice
import com.zalnelia.brabetix.model.ridemetric.AssistantAction
import app.data.AssistantActionRunnable as InsertAssistantActionTask
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.LocationServices
import timber.log.Timber
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

/**
 * Besides being a Service, it is a LocationFilter.LocationListener, so the location filter can
 * push fixes to it once onCreate has added it to bluLocationListeners.
 */
class BluService
    : Service(), LocationFilter.LocationListener {

    val lastUpdateTime = MutableLiveData<Long>()
    val sessionStore = CountdownHelper()

    private var powerManager: PowerManager? = null
    // Created in onCreate from the PowerManager and acquired there with a timeout. onDestroy and
    // the OK action are the places in this service that release it.
    private var wakeLock: PowerManager.WakeLock? = null

    // Assigned in onCreate, which Android always runs before onStartCommand, so the start action
    // can write to it. Reading it before onCreate would throw
    // UninitializedPropertyAccessException.
    private lateinit var globalDataSource: AppPreferences
    // Bound clients can read this through LocalBinder.service, but only the service assigns it. It
    // is null before onCreate and again after onDestroy, so every use here goes through ?. and is
    // skipped when null.
    var deviceManager: ArmorController? = null
        private set
    // Built in onCreate around activityCallback, and the source of the location filter, the ride
    // detector and the activity monitor used below. Set to null in onDestroy.
    var locationTracker: RideMetricsTracker? = null
        private set
    // Builds and updates the foreground notification. The start action configures its builder, and
    // connectStateObserver pushes battery changes into it.
    var notificationManager: ServiceNotification? = null
        private set

    companion object {
        const val NONE = 0

        @JvmStatic
        fun bindBluService(context: Context, conn: ServiceConnection, flag: Int) {
            // The bind intent carries the start action, but onBind ignores the intent and always
            // returns the same LocalBinder. So binding never calls startForeground or any other
            // action handler.
            val intent = Intent("BLU_SERVICE_ACTION_START", null, context, BluService::class.java)
            context.bindService(intent, conn, flag)
        }

        @JvmStatic
        fun startBluServiceAction(context: Context, action: String?, bundle: Bundle?) {
            val intent = Intent(action,null,context, BluService::class.java)
            // Extras are copied onto the intent only when a bundle is given. Commands such as the
            // Google action read their key and version from these extras.
            bundle?.let { intent.putExtras(it) }

            // Only the start action calls startForeground, so the others start it plainly.
            if (action != "BLU_SERVICE_ACTION_START") {
                context.startService(intent)
                return
            }

            // From API 26 a background start of the foreground action needs
            // startForegroundService. The START branch of onStartCommand then calls
            // startForeground with notification id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        @JvmStatic
        fun startBluService(context: Context) = startBluServiceAction(context,"BLU_SERVICE_ACTION_START",null)
    }

    // Receives rider-state changes from the ride tracker's activity monitor. Only onRiding does
    // any work; still, walking and transition events are ignored here.
    private val activityCallback = object : RideActivityMonitor.ActivityListener {
        override fun onStill() {}

        override fun onWalking() {}

        override fun onTransitionEntered() { }

        // Builds one spoken greeting per dirty cycle. It runs only when the controller exists, the
        // notification handler is not dirty and its permissions are fulfilled. If the permissions
        // are not fulfilled, dirty stays false, so the next riding detection tries again.
        override fun onRiding() {
            deviceManager?.let { deviceManager ->
                deviceManager.notificationHandler.also { deviceLogHandler ->
                    if (!deviceLogHandler.dirty) {
                        if (deviceLogHandler.permissionsFulfilment.isFulfilled()) {
                            // Clears whatever the previous greeting left in the shared buffer, so
                            // each greeting starts from empty text.
                            deviceLogHandler.buffer.setLength(0)
                            // Greeting follows the hour of the day
                            val dayPeriod = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                                in 0..11 -> NotificationHandler.DayPeriod.Morning
                                in 12..15 -> NotificationHandler.DayPeriod.Afternoon
                                in 16..20 -> NotificationHandler.DayPeriod.Evening
                                in 21..23 -> NotificationHandler.DayPeriod.Night
                                else -> NotificationHandler.DayPeriod.Day
                            }
                            // A null full name adds nothing, so the text becomes "Good <period> ”
                            // with an extra space. The battery sentence that follows reads
                            // tellaToState.batteryLevel as it is at that moment.
                            deviceLogHandler.buffer.append("\u201cGood ")
                                .append(dayPeriod.label).append(" ").append(deviceLogHandler.userData.getUser().fullName ?: "").append("\u201d ").append("\u201cToday’s looking great,")
                            deviceLogHandler.buffer.append("  CalvoNo battery is at ")
                                .append(deviceLogHandler.tellaToState.batteryLevel).append("% ")

                            // Any exception during the calendar lookup is swallowed. Text already
                            // appended stays in the buffer, and the greeting is still sent below
                            // without the rest of the calendar part.
                            try {
                                val events = mutableListOf<NotificationHandler.Events>()

                                val cr = deviceLogHandler.context.contentResolver

                                val mProjection = arrayOf(
                                    CalendarContract.Events._ID,
                                    CalendarContract.Events.TITLE,
                                    CalendarContract.Events.EVENT_LOCATION,
                                    CalendarContract.Events.DTSTART,
                                    CalendarContract.Events.DTEND
                                )
                                val uri = CalendarContract.Events.CONTENT_URI

                                // The window runs from now to the same moment one day later. For
                                // example, a call at 18:00 covers events starting at or after
                                // 18:00 today and ending by 18:00 tomorrow.
                                val endAt = Calendar.getInstance().apply { time = Date() }
                                    .also { cal -> cal.add(Calendar.DAY_OF_MONTH, 1) }.time

                                // Both bounds are epoch milliseconds as strings, bound in order to
                                // the two ? placeholders of the selection below.
                                val params = arrayOf(
                                    System.currentTimeMillis().toString(),
                                    endAt.time.toString()
                                )

                                // Without READ_CALENDAR the whole calendar part is skipped,
                                // including the "no calendar events" sentence. The greeting then
                                // ends after the battery level.
                                if (ContextCompat.checkSelfPermission(
                                        deviceLogHandler.context,
                                        Manifest.permission.READ_CALENDAR
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {

                                    // The selection keeps only events that start inside the window
                                    // and also end inside it. An event that starts in an hour but
                                    // runs past the upper bound is left out.
                                    val cursor1 = cr.query(
                                        uri,
                                        mProjection,
                                        "${CalendarContract.Events.DTSTART} >= ?  AND ${CalendarContract.Events.DTEND} <= ?", params,
                                        null
                                    )

                                    // A null cursor skips the event sentence entirely. The cursor
                                    // is closed after all rows are read and before any text is
                                    // built.
                                    cursor1?.let { cursor ->
                                        while (cursor.moveToNext()) {
                                            // The column names match the TITLE and DTSTART
                                            // constants in the projection. DTSTART comes back as a
                                            // string of epoch milliseconds, which is parsed
                                            // further down.
                                            val title =
                                                cursor.getString(cursor.getColumnIndex("title"))
                                            val time =
                                                cursor.getString(cursor.getColumnIndex("dtstart"))

                                            Timber.d("title -> $title, startTime -> $time")

                                            events.add(NotificationHandler.Events(title, time))
                                        }
                                        cursor.close()

                                        // Writes the closing quote of the intro sentence, then
                                        // each event follows in its own quotes.
                                        deviceLogHandler.buffer.append(
                                            if (events.size > 0) " you have the following events today”" else " you have no calendar events today”"
                                        )
                                        // A numeric start time is formatted with "hh:mma" in the
                                        // default locale; for example, 1700000000000 formats as a
                                        // 12-hour clock time with an AM/PM marker, such as
                                        // "10:13PM" in a UTC+0 zone. A non-numeric value gives the
                                        // title alone.
                                        events.forEach { eve ->
                                            eve.time.toLongOrNull()?.let {
                                                deviceLogHandler.buffer.append(
                                                    "“${eve.title} at ${
                                                        SimpleDateFormat(
                                                            "hh:mma",
                                                            Locale.getDefault()
                                                        ).format(
                                                            Date(it)
                                                        )
                                                    }” "
                                                )
                                            } ?: deviceLogHandler.buffer.append("“${eve.title}” ")
                                        }
                                        Timber.d("event size : ${events.size}")
                                    }
                                }
                            } catch (ex: Exception) {
                            }

                            // The greeting is sent as a RoutineMessage stamped with the current
                            // time. It goes out whether or not the calendar part succeeded.
                            deviceLogHandler.messages.invoke(
                                RoutineMessage(
                                    deviceLogHandler.buffer.toString(),
                                    System.currentTimeMillis()
                                )
                            )
                            // Set only after a message has been sent, so later onRiding calls add
                            // nothing until dirty is cleared again.
                            deviceLogHandler.dirty = true
                        }
                    }
                }
            }

        }

    }

    // Called by the location filter for each fix and handed straight to the controller. Nothing is
    // forwarded after onDestroy, because deviceManager is null by then.
    override fun onLocationUpdated(location: Location){
        deviceManager?.onLocationChanged(location)
    }

    fun startLocationUpdate() = startLocationUpdates()

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        val context = applicationContext
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        locationTracker?.run {
            locationFilter()?.let { manager->
                manager.lastTimestamp = SystemClock.elapsedRealtimeNanos() / 1000000
                // The fused client is created once, on the first call, and reused after that. The
                // filter itself is the callback, so its fixes reach BluService through
                // bluLocationListeners.
                if (manager.client == null) {
                    manager.client = LocationServices.getFusedLocationProviderClient(context)
                }

                manager.client?.run {
                    // Looper.myLooper() is the looper of the thread that calls this method, so
                    // location callbacks are delivered on that thread's looper.
                    requestLocationUpdates(manager.locationRequest(), manager, Looper.myLooper())
                }
                // Each call starts the filter's timer with a tick object built around the same
                // filter and a shared no-op finish callback.
                manager.timer.start(31536000000L, 7000L, LocationWatchdogTick(manager), LocationWatchdogFinish)

                Geocoder(context)

                // Creates the user-config singleton on first use. Its SharedPreferences
                // ("user_config", private mode) are assigned again on every call.
                if (UserConfig.instance == null) {
                    UserConfig.instance = UserConfig()
                }
                UserConfig.instance?.sharedPreferences =
                    context.getSharedPreferences("user_config", Context.MODE_PRIVATE)

            }
            
        }
    }

    // Every bind, whatever the intent, gets the same lazily created LocalBinder.
    override fun onBind(intent: Intent?): IBinder? {
        return localBinder
    }

    // Order matters here. The preferences come first because onStartCommand writes to them. The
    // controller and tracker are built before the listener registration that uses them, and the
    // device-state observer is attached last, once notificationManager exists for it to update.
    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        // Reuses the AppPreferences singleton when one exists, otherwise builds it with a new
        // AppExecutors. In both cases the "general_config" preferences are assigned again, and the
        // block returns the singleton.
        globalDataSource = AppExecutors().run {
            if (AppPreferences.instance == null) {
                AppPreferences.instance = AppPreferences(this)
            }
            AppPreferences.instance!!.also { preferences ->
                preferences.sharedPreferences = applicationContext.getSharedPreferences(
                    "general_config",
                    Context.MODE_PRIVATE
                )
            }
        }
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        powerManager?.apply {
            // A partial wake lock keeps the CPU running with the screen off. Creating it does not
            // acquire it; that happens at the end of onCreate.
            wakeLock = newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"BluService:WakeLockTag")
        }
        // Each handler is given this service, so the controller's connect, disconnect and location
        // start/stop events can reach it.
        deviceManager = ArmorController(
            applicationContext,
            ConnectHandler(this),
            DisconnectHandler(this),
            StartLocationHandler(this),
            StopLocationHandler(this)
        )
        locationTracker = RideMetricsTracker(applicationContext, activityCallback)
        notificationManager = ServiceNotification(applicationContext)

        // Injection runs after the fields above are set, and before the listeners and observer
        // that depend on them are registered.
        BluApp.getComponent(applicationContext).inject(this)

        // The filter keeps only a weak reference to the service, so this list entry alone does not
        // keep a destroyed service in memory.
        locationTracker?.locationFilter()?.run {
            bluLocationListeners.add(WeakReference(this@BluService))
        }

        locationTracker?.rideDetector()

        // The controller is also registered with the filter's listeners, weakly as well. Its
        // lifetime still depends on deviceManager, which onDestroy clears.
        deviceManager?.let { controller ->
            locationTracker?.locationFilter()?.run {
                listeners.add(WeakReference(controller))
            }
        }

        locationTracker?.locationFilter()?.run {
            getLocationRequest().priority = 100
        }
        
        // observeForever has no lifecycle owner, so connectStateObserver receives every
        // device-state change while the LiveData holds it.
        deviceManager?.apply {
            connectStateLiveData()?.run{
                observeForever(connectStateObserver)
            }
        }
        // With a timeout, the lock releases itself after 43,200,000 ms (12 hours) even if no
        // release call comes.
        wakeLock?.acquire(43200000L)

    }

    // Drops the service's references so that no further work goes through them. The isHeld check
    // matters because releasing a lock that its timeout has already freed throws.
    override fun onDestroy() {
        Timber.d("onDestroy")
        super.onDestroy()
        powerManager = null
        if (wakeLock?.isHeld == true) wakeLock?.release()
        wakeLock = null
        deviceManager = null
        locationTracker = null
        notificationManager = null
    }

    // Dispatches on the intent action and always returns START_STICKY. A null intent, which the
    // system sends when it restarts a sticky service that has no pending starts, matches no
    // branch.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        if(intent?.action=="BLU_SERVICE_ACTION_START") {
            // The started flag is stored under the ServiceAutoStart key, because of the extension
            // defined at the end of this file.
            globalDataSource.put(
                AppPreferences.PrefKey.ServiceStarted,
                true
            )
            var notification: Notification? = null
            // If notificationManager is null, no notification is built and the variable stays null
            // when startForeground runs.
            notificationManager?.let { serviceNotification ->
                val builder = NotificationCompat.Builder(serviceNotification.context, serviceNotification.channelId)
                builder.setCategory("service")
                builder.setContentTitle(serviceNotification.context.getString(R.string.app_name))
                builder.setSmallIcon(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) 2131230980 else R.drawable.ic_blusnap)
                builder.setContentIntent(serviceNotification.contentIntent)
                builder.setPriority(1)
                builder.setTicker(serviceNotification.context.getString(R.string.app_name))
                builder.setOnlyAlertOnce(true)
                serviceNotification.notificationBuilder = builder
                serviceNotification.notificationStyle = NotificationCompat.BigTextStyle()
                // The style is applied to the stored builder before its title and big text are
                // set. The starting text is the "disconnected" string, shown in both the collapsed
                // and the expanded views.
                serviceNotification.applyStyle()
                serviceNotification.notificationStyle.setBigContentTitle(serviceNotification.context.getString(R.string.app_name))
                serviceNotification.notificationStyle.bigText(serviceNotification.context.getString(R.string.notification_disconnected))
                serviceNotification.notificationBuilder.setContentTitle(serviceNotification.context.getString(R.string.app_name))
                serviceNotification.notificationBuilder.setContentText(serviceNotification.context.getString(R.string.notification_disconnected))
                notification = serviceNotification.notificationBuilder.build()
            }
            // startForegroundService on API 26 and above requires this call soon after the start.
            // Notification id 1 is the one the service notification uses.
            // From API 29 the service names its type, the helmet link.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notification!!, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
            } else {
                startForeground(1, notification)
            }
        } else if(intent?.action=="BLU_NOTIFICATION_ACTION_EXIT") {
            // EXIT and CANCEL are both passed to ServiceNotification.handleAction under their own
            // action string; the service does nothing else for them.
            notificationManager?.handleAction("BLU_NOTIFICATION_ACTION_EXIT")
        } else if(intent?.action=="BLU_NOTIFICATION_ACTION_CANCEL") {
            notificationManager?.handleAction("BLU_NOTIFICATION_ACTION_CANCEL")
        } else if(intent?.action=="BLU_NOTIFICATION_ACTION_OK") {
            // Shutdown order: disconnect the device, broadcast EXIT, release the wake lock, leave
            // the foreground and stop the service. exitProcess(0) then ends the whole app process,
            // so nothing after it runs and START_STICKY is never returned.
            deviceManager?.connector?.disconnect()
            applicationContext.sendBroadcast(Intent("BLU_NOTIFICATION_ACTION_EXIT"))
            wakeLock?.release()
            stopForeground(true)
            stopService(Intent(applicationContext, BluService::class.java))
            this.stopSelf()
            exitProcess(0)
        } else if(intent?.action=="GOOGLE_ACTION_COMMAND"){
            // Runs only when the controller exists and the intent has extras. A missing command
            // key skips both the response and the session logging.
            deviceManager?.let { manager->
                intent.extras?.let { bundle->
                    Timber.d("performAction ${bundle.getString("GOOGLE_ACTION_COMMAND_KEY")}")
                    val actionManager = manager.googleActionManager
                    bundle.getString("GOOGLE_ACTION_COMMAND_KEY")?.let { command ->
                        val version = bundle.getString("GOOGLE_ACTION_VER_KEY")?.toIntOrNull() ?: 0

                        // Every command produces a status. That status either goes to the remote
                        // device record or becomes a spoken message, as decided further down.
                        val response: ActionResponse = when (command) {
                            "on" -> if (actionManager.fanController.currentSpeed().value != FanSpeed.Off) {
                                ActionResponse.FanAlreadyOn
                            } else {
                                actionManager.fanController.applySpeed(FanSpeed.Regular, true)
                                ActionResponse.FanTurnedOn
                            }
                            "off" -> if (actionManager.fanController.currentSpeed().value == FanSpeed.Off) {
                                ActionResponse.FanAlreadyOff
                            } else {
                                actionManager.fanController.applySpeed(FanSpeed.Off, true)
                                ActionResponse.FanTurnedOff
                            }
                            "SPEED_BEAST" -> actionManager.setFanSpeed(FanSpeed.Beast)
                            "SPEED_TURBO" -> actionManager.setFanSpeed(FanSpeed.Turbo)
                            "SPEED_REGULAR" -> actionManager.setFanSpeed(FanSpeed.Regular)
                            "SPEED_INCREASE" -> {
                                Timber.d("GoogleActionManager increaseFanSpeed currentFanSpeed ${actionManager.fanControl.speedState.value}")
                                // The check order matters. Turbo with the BeastModeLock setting
                                // enabled (the power saver setting) answers locked before the
                                // maximum check runs, so a locked rider at Turbo never steps up to
                                // Beast.
                                if (actionManager.fanController.currentSpeed().value == FanSpeed.Turbo &&
                                    actionManager.settings.isEnabled(Setting.BeastModeLock)
                                ) {
                                    ActionResponse.BeastModeLocked
                                } else if ((actionManager.fanController.lastFanSpeed ?: actionManager.fanController.currentSpeed().value) == FanSpeed.Beast) {
                                    ActionResponse.FanAtMaxSpeed
                                } else {
                                    val fanController = actionManager.fanController
                                    // Dynamic fan mode is turned off first, so the manual step
                                    // that follows is not overridden by it.
                                    fanController.disableDynamicFan()
                                    Timber.d("increaseFanSpeed lastFanSpeed ${fanController.lastSpeed}")
                                    Timber.d("increaseFanSpeed currentSpeed.value ${fanController.speedState.value}")
                                    // Restore the speed that was active before dynamic mode
                                    if (fanController.lastFanSpeed != null) {
                                        fanController.speedState.value = fanController.lastSpeed
                                        fanController.lastFanSpeed = null
                                    }
                                    Timber.d("increaseFanSpeed after lastFanSpeed ${fanController.lastSpeed}")
                                    Timber.d("increaseFanSpeed after currentSpeed.value ${fanController.speedState.value}")
                                    Timber.d("increaseFanSpeed lastFanSpeed ${fanController.lastSpeed}")
                                    Timber.d("increaseFanSpeed currentSpeed.value ${fanController.speedState.value}")
                                    // One step up per command: Off to Regular, Regular to Turbo,
                                    // Turbo to Beast. Beast or any other value changes nothing,
                                    // but the answer is still FanSpeedIncreased.
                                    when (fanController.currentSpeed().value) {
                                        FanSpeed.Off -> fanController.changeSpeed(FanSpeed.Regular)
                                        FanSpeed.Regular -> fanController.changeSpeed(FanSpeed.Turbo)
                                        FanSpeed.Turbo -> fanController.changeSpeed(FanSpeed.Beast)
                                        else -> Unit
                                    }
                                    ActionResponse.FanSpeedIncreased
                                }
                            }
                            "SPEED_DECREASE" -> if (actionManager.fanController.currentSpeed().value == FanSpeed.Off) {
                                ActionResponse.FanAtMinSpeed
                            } else {
                                val fanController = actionManager.fanController
                                fanController.disableDynamicFan()
                                if (fanController.lastFanSpeed != null) {
                                    fanController.speedState.value = fanController.lastSpeed
                                    fanController.lastFanSpeed = null
                                }
                                // One step down per command: Beast to Turbo, Turbo to Regular,
                                // Regular to Off. Other values change nothing and still answer
                                // FanSpeedDecreased.
                                when (fanController.currentSpeed().value) {
                                    FanSpeed.Regular -> fanController.changeSpeed(FanSpeed.Off)
                                    FanSpeed.Turbo -> fanController.changeSpeed(FanSpeed.Regular)
                                    FanSpeed.Beast -> fanController.changeSpeed(FanSpeed.Turbo)
                                    else -> Unit
                                }
                                ActionResponse.FanSpeedDecreased
                            }
                            "dy_fan_on" -> if (actionManager.fanController.isDynamicFanOn) {
                                ActionResponse.DynamicFanAlreadyOn
                            } else {
                                actionManager.fanController.enableDynamicFan()
                                ActionResponse.DynamicFanTurnedOn
                            }
                            "dy_fan_off" -> if (!actionManager.fanController.isDynamicFanOn) {
                                ActionResponse.DynamicFanAlreadyOff
                            } else {
                                actionManager.fanController.disableDynamicFan()
                                ActionResponse.DynamicFanTurnedOff
                            }
                            "DYNAMIC_VOLUME_ON" -> if (actionManager.volumeController.isDynamicVolumeOn) {
                                ActionResponse.DynamicVolumeAlreadyOn
                            } else {
                                // Turning dynamic volume on sets the flag directly. Turning it off
                                // goes through disableDynamicVolume.
                                actionManager.volumeController.isDynamicVolumeOn = true
                                ActionResponse.DynamicVolumeTurnedOn
                            }
                            "DYNAMIC_VOLUME_OFF" -> if (!actionManager.volumeController.isDynamicVolumeOn) {
                                ActionResponse.DynamicVolumeAlreadyOff
                            } else {
                                actionManager.volumeController.disableDynamicVolume()
                                ActionResponse.DynamicVolumeTurnedOff
                            }
                            "VOLUME_INCREASE", "VOLUME_DECREASE" -> ActionResponse.NotSupported
                            "PILL_CALL" -> {
                                actionManager.melnoliaCall()
                                ActionResponse.Default
                            }
                            "CHECK_BATTERY" -> actionManager.batterySource.batteryLevel().value?.let { level ->
                                ActionResponse.BatteryLevel(level)
                            } ?: ActionResponse.NotSupported
                            "DEVICE_OFF" -> {
                                actionManager.turnOffDevice()
                                ActionResponse.DeviceTurnedOff
                            }
                            "VOICE_REC" -> {
                                actionManager.voiceRecognizer.start()
                                ActionResponse.Default
                            }
                            else -> ActionResponse.Default
                        }

                        // A missing or non-numeric version parses as 0 and takes the on-screen
                        // message path. Above 1, the result goes to the remote device record as
                        // responseCode "<status code>@<epoch millis>", for example
                        // "1001@1700000000000". On that path nothing is updated, and no
                        // message is shown, when the user has no email. A status without a
                        // message (resource id 0) shows nothing.
                        if(version>1) {
                            // Without a current device or an email, nothing is reported. The
                            // record sent carries only the MAC address, device name, user id,
                            // email and response code.
                            actionManager.currentDevice()?.let { bluDeviceMin ->
                                actionManager.userRepository.getUser().let { user ->
                                    user.email?.let {
                                        actionManager.deviceRepository.remoteSource.update(
                                            BluDevice(
                                                macAddress = bluDeviceMin.macAddress,
                                                deviceName = bluDeviceMin.deviceName,
                                                userId = user.userId,
                                                email = it,
                                                responseCode = "${response.code}@${System.currentTimeMillis()}"
                                            )
                                        )
                                    }
                                }
                            }
                        } else if (response.messageResId != 0) {
                            actionManager.pushMessage(SystemMessage(actionManager.context.getString(response.messageResId),System.currentTimeMillis()))
                        }
                        // Posted for every command, including those that changed nothing. Commands
                        // that are not in this table post null. postValue hands the value to the
                        // main thread, so only the latest of several quick posts is delivered.
                        actionManager.fanModeHolder.postValue(
                            when (command) {
                                "on" -> AssistantCommand.PowerOn
                                "off" -> AssistantCommand.PowerOff
                                "dy_fan_on" -> AssistantCommand.DynamicFanOn
                                "dy_fan_off" -> AssistantCommand.DynamicFanOff
                                "SPEED_INCREASE" -> AssistantCommand.SpeedIncrease
                                "SPEED_DECREASE" -> AssistantCommand.SpeedDecrease
                                "SPEED_TURBO" -> AssistantCommand.SpeedTurbo
                                "SPEED_BEAST" -> AssistantCommand.SpeedBeast
                                "SPEED_REGULAR" -> AssistantCommand.SpeedRegular
                                "FAN_SPEED_FOUND" -> AssistantCommand.FanSpeedFound
                                "DYNAMIC_VOLUME_ON" -> AssistantCommand.DynamicVolumeOn
                                "DYNAMIC_VOLUME_OFF" -> AssistantCommand.DynamicVolumeOff
                                "VOLUME_INCREASE" -> AssistantCommand.VolumeIncrease
                                "VOLUME_DECREASE" -> AssistantCommand.VolumeDecrease
                                "PILL_CALL" -> AssistantCommand.MelnoliaCall
                                "CHECK_BATTERY" -> AssistantCommand.CheckBattery
                                "DEVICE_OFF" -> AssistantCommand.DeviceOff
                                "VOICE_REC" -> AssistantCommand.VoiceRecognition
                                else -> null
                            }
                        )
                    }

                    val sessionTracker = manager.sessionTracker
                    bundle.getString("GOOGLE_ACTION_COMMAND_KEY")?.let { command ->
                        val actionType = when(command) {
                            "on","off","dy_fan_on","dy_fan_off","SPEED_INCREASE","SPEED_DECREASE","SPEED_TURBO","SPEED_BEAST","SPEED_REGULAR","FAN_SPEED_FOUND" -> AssistantAction.Action.FanControl
                            "DYNAMIC_VOLUME_ON","DYNAMIC_VOLUME_OFF","VOLUME_INCREASE","VOLUME_DECREASE" -> AssistantAction.Action.VolumeControl
                            "PILL_CALL" -> AssistantAction.Action.MelnoliaCall
                            else -> AssistantAction.Action.Other
                        }
                        // An action is recorded only while a session is open. It stores the
                        // session id, the numeric action type and the current time, and the insert
                        // is run through the session data's own execute.
                        sessionTracker.currentSession?.let { session ->
                            val bluSessionData = sessionTracker.bluSessionData
                            val assistantAction = AssistantAction(
                                session.id,
                                actionType.value,
                                System.currentTimeMillis()
                            )
                            bluSessionData.execute(InsertAssistantActionTask(bluSessionData, assistantAction))
                        }
                    }
                }
            }
        } else if(intent?.action=="ACTION_BLU_WP_MSG") {
            // Below API 24 this action is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The extra is a parcelled notification, and its runtime class picks the branch:
                // WhatsApp messages go to the notification router, and calls go to the voice call
                // manager.
                intent.extras?.let { bundle->
                    bundle.getParcelable<StatusNotification>("KEY_STATUS_NOTIFICATION")?.let { statusNotification ->
                        Timber.d("WhatsApp Notification ${statusNotification::class.java.simpleName}")
                        deviceManager?.let { manager ->
                            if (statusNotification is WhatsAppMsgNotification) {
                                manager.whatsAppHandler?.let { handler ->
                                    val replyMessageSetting = Setting.WhatsAppReplyMessage
                                    // Messages are handled only when the announce setting is on,
                                    // notification access is granted and the router is
                                    // initialized. If any of these fails, every message in the
                                    // notification is dropped here.
                                    val notificationEnabled =
                                        handler.featureChecker.settings.isEnabled(Setting.WhatsAppNotification) &&
                                            PermissionChecker.hasPermissions(
                                                handler.featureChecker.context,
                                                Permission.NotificationAccess.permissions
                                            )
                                    if (notificationEnabled && handler.isActive) {
                                        Timber.d("filterAndPushWhatsAppMessage")
                                        // A notification can carry several messages. Each one
                                        // becomes its own WhatsAppMessage, with the notification's
                                        // sender as its sender.
                                        for (message in statusNotification.messages) {
                                            val whatsAppMessage = WhatsAppMessage(
                                                statusNotification.title,
                                                message,
                                                ReplyReference(statusNotification),
                                                MarkAsReadReference(statusNotification)
                                            )
                                            // Checked again for each message. It needs both the
                                            // auto-location setting and location permission.
                                            val liveLocationEnabled =
                                                handler.featureChecker.settings.isEnabled(Setting.WhatsAppLiveLocation) &&
                                                    PermissionChecker.hasPermissions(
                                                        handler.featureChecker.context,
                                                        Permission.Location.permissions
                                                    )
                                            // Each sender gets at most one automatic answer
                                            val sendLiveLocation = if (liveLocationEnabled &&
                                                ContactUtils.getContactName(
                                                    handler.context,
                                                    handler.preferences.get(Setting.WhatsAppLocationContact)
                                                ) == whatsAppMessage.sender &&
                                                !handler.repliedSenders.contains(whatsAppMessage.sender)
                                            ) {
                                                handler.repliedSenders.add(whatsAppMessage.sender)
                                                true
                                            } else {
                                                false
                                            }
                                            if (sendLiveLocation) {
                                                // The reply text is "Live Location: <link>", a blank
                                                // line, then the stored reply message or the default
                                                // string when none is stored.
                                                whatsAppMessage.reply(
                                                    handler.context,
                                                    "Live Location: ${handler.liveLocationLink()}\n\n${
                                                        handler.preferences.getString(replyMessageSetting)
                                                            ?: handler.context.getString(R.string.base_wp_def_msg)
                                                    }"
                                                )
                                            } else {
                                                val sendAutoReply =
                                                    if (handler.featureChecker.settings.isEnabled(Setting.WhatsAppAutoReply) &&
                                                        !handler.repliedSenders.contains(whatsAppMessage.sender)
                                                    ) {
                                                        handler.repliedSenders.add(whatsAppMessage.sender)
                                                        true
                                                    } else {
                                                        false
                                                    }
                                                // Only an automatic text reply is logged as a quick
                                                // reply; a live-location reply is not.
                                                if (sendAutoReply) {
                                                    whatsAppMessage.reply(
                                                        handler.context,
                                                        handler.preferences.getString(replyMessageSetting)
                                                            ?: handler.context.getString(R.string.base_wp_def_msg)
                                                    )
                                                    handler.replyListener.onAutoReplied()
                                                }
                                            }
                                            // Every message is passed on, replied or not, and
                                            // after any reply has been sent.
                                            handler.messageCallback(whatsAppMessage)
                                        }
                                    }
                                }
                            } else if(statusNotification is WhatsAppCallNotification) {
                                manager.callHandler?.let { callHandler ->
                                    synchronized(callHandler) {
                                        callHandler.currentNotification = statusNotification
                                        // Any new call notification cancels a pending countdown.
                                        // For example, a removed incoming call starts the timer;
                                        // if an ongoing-call notification then arrives, the timer
                                        // stops and onCallStarted runs.
                                        callHandler.timer.cancel()
                                        if (callHandler.currentNotification is IncomingCallNotification) {
                                            val callState = callHandler.callState
                                            if (callState == PhoneState.VoiceActiveState) {
                                                (callHandler.currentNotification as? IncomingCallNotification)
                                                    ?.decline(callHandler.context)
                                                // Returning here ends onStartCommand early and
                                                // leaves the synchronized block. While a call is
                                                // already active, a new incoming-call notification
                                                // is only declined. voiceCallIncoming is not run
                                                // again and the timer is not restarted.
                                                return START_STICKY
                                            }
                                        }
                                        // A removed incoming-call notification does not end the
                                        // call at once. It starts the call timer with a silent
                                        // tick and a finish callback built around callHandler.
                                        if (statusNotification is IncomingCallNotification) {
                                            if (!statusNotification.isRemoved()) {
                                                callHandler.onIncomingCall()
                                            } else {
                                                callHandler.timer.start(1200L, 200L, CallTimerTick, CallTimerFinish(callHandler))
                                            }
                                        } else if (statusNotification is OngoingCallNotification) {
                                            if (!statusNotification.isRemoved()) {
                                                callHandler.onCallStarted()
                                            } else {
                                                callHandler.onCallEnded()
                                            }
                                        } else if (statusNotification is CallEndedNotification && !statusNotification.isRemoved()) {
                                            callHandler.onCallEnded()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if(intent?.action=="BLU_SERVICE_ACTION_ACTIVITY_RESULT"){
            // Results are read only while the tracker and its activity monitor exist.
            locationTracker?.activityMonitor()?.also { monitor ->
                val context = applicationContext
                // Transition results are checked first. An intent that carries transitions is
                // never also read as a recognition result.
                if (ActivityTransitionResult.hasResult(intent)) {
                    intent?.let { ActivityTransitionResult.extractResult(it) }?.let { result ->
                        for (event in result.transitionEvents) {
                            val entered = event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
                            // Each transition asks the monitor for updates again, with the value
                            // chosen by activity: 60000 for vehicle or bicycle, 24000 for foot,
                            // walking or running, and 10000 for still. Other activity types
                            // request nothing.
                            when (event.activityType) {
                                DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE -> {
                                    monitor.requestActivityUpdates(context, 60000L, BluService::class.java)
                                    if (entered) {
                                        // map is used only for its side effect. A weak reference
                                        // whose listener has been collected yields null and is
                                        // skipped.
                                        monitor.listeners.map { it.get()?.onTransitionEntered() }
                                    }
                                    Timber.d(if (entered) "moved in IN_VEHICLE state" else "exited the IN_VEHICLE state")
                                }
                                DetectedActivity.ON_FOOT, DetectedActivity.WALKING -> {
                                    monitor.requestActivityUpdates(context, 24000L, BluService::class.java)
                                    if (entered) {
                                        monitor.listeners.map { it.get()?.onTransitionEntered() }
                                    }
                                    Timber.d(if (entered) "moved in WALKING state" else "exited the WALKING state")
                                }
                                DetectedActivity.RUNNING -> {
                                    monitor.requestActivityUpdates(context, 24000L, BluService::class.java)
                                    if (entered) {
                                        monitor.listeners.map { it.get()?.onTransitionEntered() }
                                    }
                                    Timber.d(if (entered) "moved in RUNNING state" else "exited the RUNNING state")
                                }
                                // Still transitions change the update request but notify no
                                // listener, enter or exit.
                                DetectedActivity.STILL -> {
                                    monitor.requestActivityUpdates(context, 10000L, BluService::class.java)
                                    Timber.d(if (entered) "moved in STILL state" else "exited the STILL state")
                                }
                            }
                        }
                    }
                } else if (ActivityRecognitionResult.hasResult(intent)) {
                    intent?.let { ActivityRecognitionResult.extractResult(it) }?.let { result ->
                        val detectedActivity = result.probableActivities[0]
                        // Only confident detections change the rider state
                        if (detectedActivity.confidence > 50) {
                            // Confidence runs from 0 to 100. For example, ON_BICYCLE at 72
                            // notifies onRiding and posts RIDING, while 50 does nothing.
                            when (detectedActivity.type) {
                                DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE -> {
                                    // For a listener such as activityCallback this can trigger the
                                    // riding greeting; the RIDING state is posted after the
                                    // listeners run.
                                    monitor.listeners.map { it.get()?.onRiding() }
                                    // asMutableLiveData may give null, and then the state is not
                                    // posted.
                                    monitor.getActivityState().asMutableLiveData()?.postValue(RiderActivityState.RIDING)
                                }
                                DetectedActivity.STILL -> {
                                    monitor.listeners.map { it.get()?.onStill() }
                                    monitor.getActivityState().asMutableLiveData()?.postValue(RiderActivityState.STILL)
                                }
                                DetectedActivity.ON_FOOT, DetectedActivity.WALKING, DetectedActivity.RUNNING -> {
                                    monitor.listeners.map { it.get()?.onWalking() }
                                    monitor.getActivityState().asMutableLiveData()?.postValue(RiderActivityState.WALKING)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The system restarts the service after killing it and calls onStartCommand again, with a
        // null intent when no start is pending.
        return START_STICKY
    }

    // An inner class, so it holds a reference to this service, which it hands to bound clients.
    inner class LocalBinder
        : Binder()
    {
        val service: BluService
            get() = this@BluService
    }

    // Created on the first bind, and every later bind returns this same instance.
    private val localBinder
        : LocalBinder by lazy {
            LocalBinder()
        }

    // Null states are ignored. Otherwise the notification is redrawn with the new battery level
    // and its current connection status, so only the battery part changes.
    private val connectStateObserver
        : Observer<ConnectState?> = Observer<ConnectState?> { status ->
            if (status != null) {
                Timber.d("tellaToStateLiveDataObserver: ${status.batteryLevel}")
                notificationManager?.let { serviceNotification ->
                    Timber.d("pushBatteryUpdate")
                    serviceNotification.batteryLevel = status.batteryLevel
                    serviceNotification.update(serviceNotification.connectionStatus)
                }
            }
        }

}

// Other names of the controller members this service reads.
private val ArmorController.notificationHandler get() = messageNotifier
/**
 * The disconnect in the OK action goes through this connection manager.
 */
private val ArmorController.connector get() = connectionManager
private val ArmorController.googleActionManager get() = commandHandler
private val ArmorController.sessionTracker get() = sessionManager
private val ArmorController.whatsAppHandler get() = notificationRouter
private val ArmorController.callHandler get() = voiceCallManager
/**
 * The service's location callback reaches the controller through this.
 */
private fun ArmorController.onLocationChanged(location: Location) = onLocationUpdated(location)
private fun ArmorController.connectStateLiveData() = getDeviceState()
private val FanModeController.fanController get() = fanControl
/**
 * Fixed-speed commands answer with whatever status resolveFanStatus returns for the requested
 * mode.
 */
private fun FanModeController.setFanSpeed(mode: FanSpeed) = resolveFanStatus(mode)
private val NotificationRouter.featureChecker get() = permissionsFulfilment
private val NotificationRouter.isActive get() = initialized
/**
 * This pending set is where replied WhatsApp senders are remembered, and it holds each sender at
 * most once per router.
 */
private val NotificationRouter.repliedSenders get() = pending
private val NotificationRouter.preferences get() = preferenceDataSource
private val NotificationRouter.messageCallback get() = pushMessage
private fun NotificationRouter.liveLocationLink() = generateLink()
private val WhatsAppMessage.sender get() = senderName
private val WhatsAppMsgNotification.title get() = sender
private val DeviceSetup.settings get() = preferenceStore
/**
 * Boolean settings are read through getBoolean, and the contact setting through getLong.
 */
private fun SettingsStore.isEnabled(setting: Setting<Boolean>) = getBoolean(setting)
private fun SettingsStore.get(setting: Setting<Long>) = getLong(setting)
private fun <T> AppPreferences.put(key: AppPreferences.PrefKey<T>, value: T) = putSetting(key, value)
/**
 * The start action's "service started" flag is stored under the ServiceAutoStart key.
 */
private val AppPreferences.PrefKey.Companion.ServiceStarted get() = AppPreferences.PrefKey.ServiceAutoStart
// The permission checks take the Permission object itself, which hasPermissions checks whole.
private val Permission.permissions get() = this
/**
 * The Beast lock on speed increase reads the power saver setting.
 */
private val Setting.Companion.BeastModeLock get() = Setting.BluPowerSaverSetting
private val Setting.Companion.WhatsAppReplyMessage get() = Setting.WpDefaultMessageSetting
private val Setting.Companion.WhatsAppNotification get() = Setting.WpAnnounceSetting
private val Setting.Companion.WhatsAppLiveLocation get() = Setting.WpAutoLocShareSetting
private val Setting.Companion.WhatsAppAutoReply get() = Setting.WpAutoReplySetting
private val Setting.Companion.WhatsAppLocationContact get() = Setting.WpLocShareContactSetting
// Other names of the statuses a Google Assistant command answers with.
private val ActionResponse.Companion.FanAlreadyOn get() = ActionResponse.FanOnWarningStatus
private val ActionResponse.Companion.FanTurnedOn get() = ActionResponse.FanOnStatus
private val ActionResponse.Companion.FanAlreadyOff get() = ActionResponse.FanOffWarningStatus
private val ActionResponse.Companion.FanTurnedOff get() = ActionResponse.FanOffStatus
private val ActionResponse.Companion.BeastModeLocked get() = ActionResponse.FanBeastLimitStatus
private val ActionResponse.Companion.FanAtMaxSpeed get() = ActionResponse.FanIncreaseWarningStatus
private val ActionResponse.Companion.FanSpeedIncreased get() = ActionResponse.FanIncreaseStatus
private val ActionResponse.Companion.FanAtMinSpeed get() = ActionResponse.FanDecreaseWarningStatus
private val ActionResponse.Companion.FanSpeedDecreased get() = ActionResponse.FanDecreaseStatus
private val ActionResponse.Companion.DynamicFanAlreadyOn get() = ActionResponse.DynamicFanOnWarningStatus
private val ActionResponse.Companion.DynamicFanTurnedOn get() = ActionResponse.DynamicFanOnStatus
private val ActionResponse.Companion.DynamicFanAlreadyOff get() = ActionResponse.DynamicFanOffWarningStatus
private val ActionResponse.Companion.DynamicFanTurnedOff get() = ActionResponse.DynamicFanOffStatus
private val ActionResponse.Companion.DynamicVolumeAlreadyOn get() = ActionResponse.DynamicVolumeOnWarningStatus
private val ActionResponse.Companion.DynamicVolumeTurnedOn get() = ActionResponse.DynamicVolumeOnStatus
/**
 * The already-off and turned-off statuses for dynamic volume are the same status, so both cases
 * answer alike.
 */
private val ActionResponse.Companion.DynamicVolumeAlreadyOff get() = ActionResponse.DynamicVolumeOffStatus
private val ActionResponse.Companion.DynamicVolumeTurnedOff get() = ActionResponse.DynamicVolumeOffStatus
/**
 * NotSupported and Default are the same UnknownStatus, so unsupported and unknown commands answer
 * alike.
 */
private val ActionResponse.Companion.NotSupported get() = ActionResponse.UnknownStatus
private val ActionResponse.Companion.Default get() = ActionResponse.UnknownStatus
private val ActionResponse.Companion.DeviceTurnedOff get() = ActionResponse.FanOffNoticeStatus
/**
 * A battery check answers with the level carried in FanOnWithLevelStatus.
 */
private fun ActionResponse.Companion.BatteryLevel(level: Int) = ActionResponse.FanOnWithLevelStatus(level)
private fun BatteryLevelFeature.batteryLevel() = getLevelData()
private fun VoiceNoteRecorderRaw.start() = startRecording()
private val RideRepository.remoteSource get() = dao
/**
 * The router's session manager receives auto-reply events and logs each as a quick reply.
 */
private val NotificationRouter.replyListener get() = sessionManager
private fun SessionManager.onAutoReplied() = logQuickReply()
