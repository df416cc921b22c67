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
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.speech.tts.TextToSpeech
import android.util.Base64
import androidx.room.RoomSQLiteQuery
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.ble.state.PhoneState
import app.data.drain
import app.data.offMain
import app.database.dao.BluSessionDao
import app.database.dao.SessionQuery
import app.database.dao.VoiceNoteDao
import app.database.dao.VoiceNoteListCallable
import app.calvono.control.BluetoothConnectionManager.ConnectionState
import app.feature.device.AppExecutors
import app.feature.device.FormatUtils
import app.prefs.RecentDeviceStore
import app.prefs.SettingsStore
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import com.zalnelia.brabetix.model.ridemetric.BluSession
import com.zalnelia.calvono.BluApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
