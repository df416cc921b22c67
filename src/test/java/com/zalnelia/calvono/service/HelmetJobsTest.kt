package com.zalnelia.calvono.service

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.app.Person
import android.app.RemoteInput
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.speech.tts.TextToSpeech
import android.util.Base64
import android.view.accessibility.AccessibilityNodeInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ralnotro.MelnoliaActionDialog
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.aadock.DashActivity
import androidx.room.RoomSQLiteQuery
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.ble.state.PhoneState
import app.settings.modes.AssistMode
import app.data.drain
import app.data.offMain
import app.database.dao.BluSessionDao
import app.database.dao.SessionQuery
import app.database.dao.VoiceNoteDao
import app.database.dao.VoiceNoteListCallable
import app.calvono.control.BluetoothConnectionManager.ConnectionState
import app.calvono.control.OtaState
import app.feature.device.AppExecutors
import app.feature.device.FormatUtils
import app.prefs.AppSettings
import app.prefs.RecentDeviceStore
import app.prefs.SettingsStore
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import com.zalnelia.brabetix.model.ridemetric.BluSession
import com.zalnelia.calvono.BluApp
import com.zalnelia.calvono.ui.aaprefs.PrefActivity
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import speech.message.SystemMessage
import standin.helmet.StandInHelmet
import java.io.File
import java.time.Duration

/** The device jobs of the service and its controller, run against the stand-in helmet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BluApp::class)
class HelmetJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val helmet by lazy { StandInHelmet() }

    @Before
    fun helmetKnownAndLinkPossible() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_CONTACTS)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The manifest's startup provider initializes WorkManager on Android; Robolectric starts no provider by itself.
        try { WorkManager.getInstance(app) } catch (e: IllegalStateException) { Robolectric.setupContentProvider(InitializationProvider::class.java) }
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        RecentDeviceStore.getInstance(AppExecutors(), app).preferences.edit()
            .putStringSet("devices", setOf(Gson().toJson(BluDeviceMin.Builder.build(helmet.device)))).commit()
    }

    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun connected(): BluService {
        val service = Robolectric.buildService(BluService::class.java,
            Intent("BLU_SERVICE_ACTION_START", null, app, BluService::class.java)).create().startCommand(0, 1).get()
        helmet.advertise()
        pass(10)
        assertEquals(ConnectionState.READY, service.deviceManager!!.connectionManager.state)
        return service
    }

    @Test
    fun assistantCommandIsWrittenToTheHelmetFan() {
        val service = connected()
        service.onStartCommand(Intent("GOOGLE_ACTION_COMMAND", null, app, BluService::class.java)
            .putExtra("GOOGLE_ACTION_COMMAND_KEY", "SPEED_TURBO"), 0, 2)
        pass(1)
        assertArrayEquals(byteArrayOf(2), helmet.writes[StandInHelmet.FAN]!!.last())
    }

    @Test
    fun dynamicFanFollowsTheRideSpeedAndAFixedChoiceStays() {
        val controller = connected().deviceManager!!
        val fan = helmet.writes.getOrPut(StandInHelmet.FAN) { mutableListOf() }.apply { clear() }
        // Dynamic, the default, writes the band of 36 km/h (Turbo); a dash choice holds through the speed's ticks
        controller.onAverageSpeed(10.0)
        pass(1)
        controller.tellaToMgr.fanManager.onDiscreteSpeed(AssistMode.BeastMode)
        pass(1)
        controller.onAverageSpeed(15.0)
        pass(1)
        assertEquals(listOf(2, 3), fan.map { it.single().toInt() })
        // The phone's critical battery turns the fan off, and the speed's bands leave it off
        controller.tellaToMgr.fanManager.onDiscreteSpeed(AssistMode.DynamicMode2)
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 8).putExtra("scale", 100))
        pass(1)
        controller.onAverageSpeed(2.0)
        pass(1)
        assertEquals(listOf(2, 3, 0), fan.map { it.single().toInt() })
    }

    @Test
    fun messageToReadPutsTheHelmetInVoiceNotificationMode() {
        val controller = connected().deviceManager!!
        // A device's speech engine answers its init after the constructor; Robolectric's answers inside it
        shadowOf(controller.voiceReader.textToSpeech).onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS)
        pass(5)
        controller.pushMessage(SystemMessage("Fuel station ahead", System.currentTimeMillis()))
        pass(6)
        assertTrue(helmet.commands.toString(), 0x83 in helmet.commands)
        assertEquals(PhoneState.VoiceNoneState, controller.getCurrentState())
        // Once it is read and the helmet is back, the next message takes the helmet again
        pass(10)
        controller.pushMessage(SystemMessage("Rain in 20 minutes", System.currentTimeMillis()))
        pass(6)
        assertEquals(helmet.commands.toString(), 2, helmet.commands.count { it == 0x83 })
    }

    @Test
    fun unknownCallerIsDeclinedWhenTheSettingSaysSo() {
        SettingsStore.getInstance(AppExecutors(), app).preferences.edit().putInt("phone_reject", 2).commit()
        connected()
        helmet.notify(StandInHelmet.STATE, byteArrayOf(20) + "5550100".toByteArray() + byteArrayOf(0))
        pass(1)
        assertTrue(0x90 !in helmet.commands)
        pass(5)
        assertTrue(helmet.commands.toString(), 0x90 in helmet.commands)
    }

    @Test
    fun rideCutShortIsNotContinuedAfterItsRowIsDeleted() {
        val sessions = connected().deviceManager!!.sessionManager
        val first = sessions.currentSession
        helmet.dropLink()
        pass(2)
        helmet.advertise()
        pass(10)
        assertNotSame(first, sessions.currentSession)
    }

    @Test
    fun keptRideStoresTheDistanceOfItsFixes() {
        val controller = connected().deviceManager!!
        val ride = controller.sessionManager.currentSession!!
        // The ride began 11 minutes ago, so it is kept when the helmet goes
        BluSession::class.java.getDeclaredField("startTimeStamp").apply { isAccessible = true }.setLong(ride, ride.startTimeStamp - 660_000)
        // Three fixes due north, 0.001 degree (about 111 m) apart
        for (i in 0..2) controller.onLocationUpdated(Location("fused").apply { latitude = 12.97 + i * 0.001; longitude = 77.59; time = i * 3000L })
        helmet.dropLink()
        pass(2)
        val data = controller.sessionManager.bluSessionData
        drain(data.executors)
        val stored = offMain { SessionQuery(data.sessionDao as BluSessionDao,
            RoomSQLiteQuery.acquire("SELECT * FROM blu_session WHERE id = ?", 1).apply { bindString(1, ride.id) }).call() }
        assertEquals(221.0, stored!!.distance!!.toDouble(), 3.0)
    }

    @Test
    fun tapRecordsAVoiceNoteWhereTheRiderIs() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        SettingsStore.getInstance(AppExecutors(), app).preferences.edit().putBoolean("vn_record", true).commit()
        val controller = connected().deviceManager!!
        controller.onLocationUpdated(Location("fused").apply { latitude = 12.97; longitude = 77.59 })
        helmet.tap(1)
        pass(1)
        // The phone brings the helmet's audio link up, and the recording starts
        app.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
        pass(1)
        helmet.tap(4)
        pass(2)
        // The note is stored on the disk thread (other tests' notes may share the database)
        fun stored() = offMain { VoiceNoteListCallable(controller.voiceNoteData.dao as VoiceNoteDao,
            RoomSQLiteQuery.acquire("SELECT * FROM _voice_note", 0)).call() }.any { it.latitude == 12.97 && it.longitude == 77.59 }
        var found = stored()
        repeat(50) { if (!found) found = stored().also { Thread.sleep(50) } }
        assertTrue(found)
    }

    @Test
    fun whatsAppMessageIsReadAndATapRepliesWithTheRidersLiveLocation() {
        val claims = Base64.encodeToString("""{"sub":"u1","email":"rider@mail.example","name":"Rider"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("h.$claims.s", null))
        SettingsStore.getInstance(AppExecutors(), app).preferences.edit().putBoolean("wp_announce", true).commit()
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, BluNotificationListenerService::class.java).flattenToString())
        val service = connected()
        val reader = service.deviceManager!!.voiceReader
        shadowOf(reader.textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
        val sent = whatsApp(service, "Ann", listOf("Reply", "Mark as read"), "Where are you?")
        repeat(20) { if (shadowOf(reader.textToSpeech).spokenTextList.none { "Where are you?" in it }) pass(1) }
        pass(1)
        helmet.tap(1)
        pass(1)
        val link = Regex("https://\\S+").find(sent.single { it.startsWith("Reply: ") })!!.value
        service.deviceManager!!.onLocationUpdated(Location("fused").apply { latitude = 12.97; longitude = 77.59 })
        pass(1)
        val shared = FirebaseFirestore.getInstance()
            .document("_live_location/" + FormatUtils.md5(link.split('/')[3] + "rider@mail.example")).get().result.data!!
        FirebaseAuth.getInstance().signOut()
        assertEquals(link.substringAfterLast('/'), shared["id"])
        assertEquals(12.97, (shared["location"] as Map<*, *>)["lat"])
    }

    @Test
    fun whatsAppCallRingsInTheHelmetAndATapAnswersIt() {
        val service = connected()
        val sent = whatsApp(service, "Ann", listOf("Decline", "Answer"))
        pass(1)
        assertTrue(helmet.commands.toString(), 0x87 in helmet.commands)
        helmet.tap(1)
        pass(1)
        assertEquals(listOf("Answer"), sent)
    }

    @Test
    fun ridingIsGreetedInTheHelmetWhenTheRideRoutineIsOn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.ACTIVITY_RECOGNITION)
        SettingsStore.getInstance(AppExecutors(), app).preferences.edit().putBoolean("ride_routine", true).commit()
        val service = connected()
        val speech = shadowOf(service.deviceManager!!.voiceReader.textToSpeech)
        speech.onInitListener.onInit(TextToSpeech.SUCCESS)
        // Play services reports that the rider is in a vehicle
        service.onStartCommand(Intent("BLU_SERVICE_ACTION_ACTIVITY_RESULT", null, app, BluService::class.java)
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                ActivityRecognitionResult(DetectedActivity(DetectedActivity.IN_VEHICLE, 90), 1L, 1L)), 0, 2)
        pass(10)
        assertTrue(speech.spokenTextList.toString(), speech.spokenTextList.any { "battery is at" in it })
    }

    @Test
    fun firmwareUpdateIsUploadedAndTheHelmetComesBackWithTheNewVersion() {
        fun resource(path: String) = File(javaClass.getResource(path)!!.toURI()).path
        System.setProperty(FirebaseStorage.STORAGE_DIR_PROPERTY, resource("/start/storage"))
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, resource("/start/remote-config-ota.json"))
        val states = ArrayList<OtaState>()
        try {
            val controller = connected().deviceManager!!
            controller.otaUpdater.statusData.observeForever { states.add(it.state) }
            // OK on the change log: the firmware is downloaded and checked, and the helmet restarts in OTA mode
            controller.otaUpdater.downloadOta()
            repeat(2) { pass(2).also { helmet.advertise() }.also { pass(10) } }
            assertEquals(ConnectionState.READY, controller.connectionManager.state)
            assertEquals("BLU_V_1.5.0", controller.otaUpdater.status.currentVersion)
            assertTrue(states.toString(), states.containsAll(listOf(OtaState.Installing, OtaState.Starting, OtaState.Checking)))
            // A newer version is no downgrade (the flag is written on the disk thread)
            Thread.sleep(300)
            assertFalse(AppSettings.getInstance(AppExecutors(), app).preferences.getBoolean("firmware_downgraded", false))
        } finally {
            // The remote config is one per process: leave it empty for the tests that follow
            System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, File.createTempFile("remote", ".json").apply { writeText("{}") }.path)
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
            System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY)
            System.clearProperty(FirebaseStorage.STORAGE_DIR_PROPERTY)
        }
    }

    @Test
    fun settingsScreenStoresATurnedSettingAndHandsAMovedBandAndTheSpeedRangeToTheHelmet() {
        val service = connected()
        // Music plays through the helmet, whose state code then carries the equaliser's bands
        helmet.state(2)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluService::class.java), service.onBind(Intent()))
        val settings = SettingsStore.getInstance(AppExecutors(), app).preferences
        settings.edit().putBoolean("wide_band", true).commit()
        val activity = Robolectric.buildActivity(PrefActivity::class.java, Intent(app, PrefActivity::class.java)).setup().get()
        pass(1)
        val binder = (activity.supportFragmentManager.findFragmentById(R.id.fragContainer)!!.childFragmentManager
            .primaryNavigationFragment as ConfigFragment).binder
        assertTrue(binder.mConfigC7.isChecked)
        binder.mConfigC7.performClick()
        val progress = { value: Float -> Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, value) } }
        binder.mProgressB1.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.id, progress(12f))
        pass(1)
        // Bands 1 to 4 (12, 8, 13, 4) follow the volume and speed digits of the state code
        assertEquals("c8d4", FormatUtils.Encoding.toHexString(helmet.writes[StandInHelmet.VOLUME]!!.last()).substring(4, 8))
        binder.mEngineSettings.accessibilityNodeProvider.performAction(0, AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.id, progress(20f))
        binder.mEngineSettings.accessibilityNodeProvider.performAction(1, AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.id, progress(30f))
        pass(1)
        // The controller takes the range (the stored form shows it) and the switch's setting is stored, off the main thread
        val general = app.getSharedPreferences("general_config", Context.MODE_PRIVATE)
        repeat(50) { if (settings.getBoolean("wide_band", true) || general.getString("dynamic_vol_range", null) == null) Thread.sleep(20) }
        assertEquals("20,30", general.getString("dynamic_vol_range", null))
        assertFalse(settings.getBoolean("wide_band", true))
    }

    @Test
    fun dashboardShowsThePlayerAndItsPillionButtonConnectsAScannedPillion() {
        val service = connected()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluService::class.java),
            service.onBind(Intent(app, BluService::class.java)))
        val dash = Robolectric.buildActivity(DashActivity::class.java).setup().get()
        pass(1)
        app.sendBroadcast(Intent("com.android.music.metachanged").putExtra("artist", "Band B").putExtra("track", "Song A")
            .putExtra("playing", true))
        helmet.battery(70)
        pass(1)
        val shown = ArrayList<View>()
        dash.window.decorView.findViewsWithText(shown, "Playing Song A - Band B", View.FIND_VIEWS_WITH_TEXT)
        dash.window.decorView.findViewsWithText(shown, "70%", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(2, shown.size)
        dash.findViewById<View>(R.id.btnMelnoliaActions).performClick()
        pass(1)
        val dialog = dash.supportFragmentManager.findFragmentByTag("MelnoliaActionDialog") as MelnoliaActionDialog
        // A pillion's helmet in range: it is listed, and a tap on its row connects it through the rider's helmet
        StandInHelmet("11:22:33:44:55:66", "BLU3E20_5566").apply { shadowOf(device).setConnected(false) }.advertise()
        pass(1)
        dialog.requireView().findViewById<RecyclerView>(R.id.rvContainer).getChildAt(0).performClick()
        pass(1)
        assertTrue(dialog.isRemoving || !dialog.isAdded)
        // The connect command goes out after a random wait of up to 4.8 s on a worker thread
        fun sent() = helmet.writes[StandInHelmet.PILLION].orEmpty().any { String(it).startsWith("CONNECT") }
        repeat(80) { if (!sent()) Thread.sleep(100).also { pass(1) } }
        assertTrue(sent())
    }

    /**
     * WhatsApp's notification of a chat message or a call reaches the app's listener, which starts the service with it.
     * Returns the actions that the app fires, by title, with the reply text that the Reply action takes.
     */
    private fun whatsApp(service: BluService, title: String, actions: List<String>, message: String? = null): List<String> {
        val sent = ArrayList<String>()
        val builder = Notification.Builder(app, "chats").setContentTitle(title).setSmallIcon(android.R.drawable.sym_def_app_icon)
        message?.let { builder.setStyle(Notification.MessagingStyle(Person.Builder().setName("Me").build())
            .addMessage(it, 1000L, Person.Builder().setName(title).build())) }
        actions.forEach { action ->
            app.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    sent.add(action + (RemoteInput.getResultsFromIntent(intent)?.getCharSequence("reply")?.let { ": $it" } ?: ""))
                }
            }, IntentFilter("test.$action"), Context.RECEIVER_EXPORTED)
            val pending = PendingIntent.getBroadcast(app, 0, Intent("test.$action").setPackage(app.packageName), PendingIntent.FLAG_MUTABLE)
            builder.addAction(Notification.Action.Builder(null, action, pending)
                .apply { if (action == "Reply") addRemoteInput(RemoteInput.Builder("reply").build()) }.build())
        }
        @Suppress("DEPRECATION")
        Robolectric.buildService(BluNotificationListenerService::class.java).create().get().onNotificationPosted(
            StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0, builder.build(), Process.myUserHandle(), 0L), null)
        service.onStartCommand(generateSequence { shadowOf(app).nextStartedService }.first { it.action == "ACTION_BLU_WP_MSG" }, 0, 2)
        return sent
    }
}
