package com.zalnelia.calvono

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.app.RemoteInput
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.speech.tts.TextToSpeech
import android.bluetooth.BluetoothAdapter
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.slider.RangeSlider
import com.google.firebase.auth.FirebaseAuth
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessagingService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowTextToSpeech
import com.google.firebase.firestore.FirebaseFirestore
import com.zalnelia.calvono.service.BluService
import app.feature.device.FormatUtils
import standin.GoogleSignInService
import standin.StandInGps
import standin.helmet.StandInHelmet
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The start command (README): the host's part only. Robolectric creates the manifest's Application, this launches the
 * launcher activity, lets virtual time pass, follows each started activity and, for each screen, prints its visible
 * texts and saves a PNG under app/target/screens/. Not a test: its name keeps it out of the normal test run; run it with
 * -Dtest=ProgramStart. The system properties of the stand-ins (blu.remoteconfig.file, blu.storage.dir) may be passed,
 * and the phone's state at the start: blu.prefs.file (a JSON file of preference files, each a JSON object of keys and
 * values, as an earlier run left them), blu.granted (permissions allowed in an earlier run, by their short names), blu.helmet (the address of the stand-in helmet, nearby and advertising, with
 * Bluetooth and GPS on), blu.pillion (the address of a pillion's helmet in range), blu.ride (minutes that the rider rides once the screens are still, in real time too, before the helmet is
 * turned off), blu.account (the e-mail and name that the user picks on the Google sign-in screen), blu.taps (texts or image descriptions to tap, in order, each when it shows, as the user would; [back] presses Back once the screen is still, [notification] opens the newest notification once the push has arrived, [notification action] presses the action of that title on the newest notification that has one, [helmet N] presses the helmet's surface, [helmet music] has music play through it, [slide label N] or [slide label N-M] sets the bar or the slider's thumbs of that label as a screen reader does, [swipe text] swipes the list's row or the page that shows the text to the left once the screen is still, [player artist: track] has a music player broadcast that it plays the track, [whatsapp sender: text] has WhatsApp post a message's notification once the screen is still and waits until the helmet has read it out, [whatsapp call sender] a call's), and blu.push (a JSON file of a push message's data, which arrives once the screens are still). As the host, it starts the manifest's content providers, creates the app's services when they
 * are bound and hands them the intents that they are started with, answers each permission request as a user who allows it, turns on the
 * notification access that the app asks for and binds its listener, answers the app's speech engine, gives GPS fixes and activity updates through StandInGps and
 * brings the helmet's audio link up when the app asks for it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInGps.Shadow::class, StandInGps.Recognition::class])
class ProgramStart {

    private val out = File(System.getProperty("user.dir"), "target/screens").apply { mkdirs() }
    private val seen = HashSet<String>()
    private var screens = 0
    private val answered = HashSet<Any>()
    private val account = System.getProperty("blu.account")?.split(',')
    private val taps = ArrayDeque(System.getProperty("blu.taps").orEmpty().split(',').filter { it.isNotBlank() })
    private var helmet: StandInHelmet? = null
    private var helmetAudio = false
    private var listener: NotificationListenerService? = null
    private var service: Service? = null
    private var voice: TextToSpeech? = null
    private var heard = 0
    private val sharedLinks = ArrayList<String>()
    private var caller: String? = null
    private var lastStarted: String? = null
    private val shownNotifications = HashMap<Int, String>()
    private var push = System.getProperty("blu.push")?.let { JSONObject(File(it).readText()) }
    private var user: String? = null

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The weather and referral APIs are answered by the local functions server of stubs/.
        println("functions server: ${blu.functions.FunctionsServer.start(0).pointAppHere().url()}")
        System.getProperty("blu.prefs.file")?.let { preferences(app, File(it)) }
        System.getProperty("blu.granted")?.split(',')?.forEach { shadowOf(app).grantPermissions("android.permission.$it") }
        val helmet = System.getProperty("blu.helmet")?.let { helmetNearby(app, it) }.also { this.helmet = it }
        // A pillion's helmet in range, named as the app names pillions; it links to the rider's helmet, not to the phone
        val pillion = System.getProperty("blu.pillion")?.let { StandInHelmet(it, "BLU3E20_" + it.replace(":", "").substring(8)) }
        pillion?.let { shadowOf(it.device).setConnected(false) }
        // The phone is online, on a validated Wi-Fi network
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The phone's shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // A phone names the app's process after its package; WorkManager runs work at once only in that process
        app.applicationInfo.processName = app.packageName
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        System.setProperty("robolectric.bindRealServices", "true")
        // WhatsApp takes the replies, read marks and call answers that the app sends through its notification's actions: an
        // answered call shows as ongoing, with Hang up; a declined or hung-up call's notification goes
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val reply = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("direct_reply_input")
                println("   WhatsApp: ${intent.action}${reply?.let { ": $it" } ?: ""}")
                reply?.let { Regex("https://\\S+").find(it)?.value }?.let { sharedLinks.add(it) }
                when (intent.action) {
                    "whatsapp.Answer" -> whatsApp(app, caller!!, listOf("Hang up"))
                    "whatsapp.Decline" -> whatsApp(app, caller!!, listOf("Decline", "Answer"), removed = true)
                    "whatsapp.Hang up" -> whatsApp(app, caller!!, listOf("Hang up"), removed = true)
                }
            }
        }, IntentFilter("whatsapp.Reply").apply { listOf("Mark as read", "Decline", "Answer", "Hang up").forEach { addAction("whatsapp.$it") } },
            Context.RECEIVER_EXPORTED)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent().setClassName(app, "com.zalnelia.calvono.ui.aalanding.LandingActivity")
        var ride = System.getProperty("blu.ride")?.toLong()
        var inRange = true
        // The activities shown, the top one last; when the top one finishes, the one below shows again
        val stack = ArrayList<ActivityController<Activity>>()
        var shown = 0
        while (shown < 12) {
            if (intent != null) stack.add(launch(intent, stack.lastOrNull()) ?: break).also { shown++ }
            val activity = stack.lastOrNull()?.get() ?: break
            intent = null
            for (step in 0 until 40) {
                // The app's other threads (database, network) run in real time: give them a moment too
                Thread.sleep(50)
                allowAsked(activity)
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                if (inRange) { helmet?.advertise(); pillion?.advertise() }
                val still = !screen(activity)
                if (helmet?.connected == true) helmetAudio(app)
                speech()
                startedServices(app)
                notifications(app)
                FirebaseAuth.getInstance().currentUser?.let { user = it.uid }
                tap(activity, still)
                intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
                // In the phone's settings the user turns on the app's notification access and comes back
                if (intent?.action == Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS) intent = null.also {
                    notificationAccess(app)
                    stack.last().pause().resume()
                }
                // The system's permission dialog is answered above; other screens of the system are not followed
                if (intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) intent = null
                if (account != null && intent?.component?.className?.endsWith(".SignInHubActivity") == true) {
                    println("   signed in on the Google sign-in screen: ${account[0]}")
                    shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
                        GoogleSignInService.signInResult(account[0], account.getOrElse(1) { account[0] }))
                    intent = null
                }
                if (intent != null && intent.component == null) intent = null.also { println("not followed: $intent") }
                if (intent != null || activity.isFinishing) break
            }
            if (activity.isFinishing) {
                stack.removeLast().also { println("== finished ${activity.javaClass.name}") }
                stack.lastOrNull()?.resume()
            }
            else if (intent == null && push != null) {
                println("== push: $push")
                deliver(app, push!!)
                push = null
            } else if (intent == null) {
                if (helmet == null || ride == null) break
                println("== ride of $ride minutes, then the helmet is turned off")
                // The ride passes in real time too, as the ride's record takes the wall clock
                repeat(ride.toInt() * 120) { Thread.sleep(500).also { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) } }
                helmet.dropLink()
                ride = null
                inRange = false
            }
        }
        helmet?.let { println("helmet: fan ${it.value(StandInHelmet.FAN).toList()} (written ${it.writes[StandInHelmet.FAN]?.map { w -> w.toList() }}), commands ${it.commands}, " +
            "firmware ${String(it.value(StandInHelmet.FIRMWARE))}, volume and equaliser codes " +
            it.writes[StandInHelmet.VOLUME]?.map { code -> FormatUtils.Encoding.toHexString(code) }?.distinct() +
            (pillion?.let { _ -> ", pillion link ${String(it.value(StandInHelmet.PILLION))}" } ?: "")) }
        // The preferences as the run leaves them, and the document of the user who signed in
        File(app.applicationInfo.dataDir, "shared_prefs").list()?.filter { it.matches(Regex("\\w+\\.xml")) }?.sorted()
            ?.forEach { println("preferences ${it.removeSuffix(".xml")}: ${app.getSharedPreferences(it.removeSuffix(".xml"), 0).all}") }
        user?.let { println("user document $it: ${FirebaseFirestore.getInstance().document("_users/$it").get().result.data}") }
        // Whoever got a live-location link opens it: the page shows the rider's document (named by the rider's name and
        // e-mail), which the app keeps up to date
        sharedLinks.forEach { link ->
            val rider = link.split('/').let { it[it.size - 2] } + account?.get(0)
            println("live location $link: ${FirebaseFirestore.getInstance().document("_live_location/" + FormatUtils.md5(rider)).get().result.data}")
        }
        app.databaseList().filter { !it.contains('-') }.forEach { databaseRows(app, it) }
    }

    /** Writes each preference file's keys: booleans, numbers (Int, or Long when larger), strings and string sets. */
    private fun preferences(app: Application, file: File) {
        val files = JSONObject(file.readText())
        for (name in files.keys()) {
            val values = files.getJSONObject(name)
            val editor = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
            for (key in values.keys()) {
                when (val value = values.get(key)) {
                    is Boolean -> editor.putBoolean(key, value)
                    is Int -> editor.putInt(key, value)
                    is Number -> editor.putLong(key, value.toLong())
                    is JSONArray -> editor.putStringSet(key, (0 until value.length()).map { value.getString(it) }.toSet())
                    else -> editor.putString(key, value.toString())
                }
            }
            editor.commit()
        }
    }

    /** Hands a push's data to the app's messaging service as Play services does: the message intent, on a worker thread. */
    private fun deliver(app: Application, data: JSONObject) {
        val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .first().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "blu")
        data.keys().forEach { intent.putExtra(it, data.get(it).toString()) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val before = notifications.allNotifications.size
        thread { service.handleIntent(intent) }.join()
        // A notification that the push posts may take a moment (its picture loads off the main thread): wait a few seconds
        repeat(50) { if (notifications.allNotifications.size == before) Thread.sleep(100).also { shadowOf(android.os.Looper.getMainLooper()).idle() } }
    }

    /** Prints the rows of each table of one of the app's databases, as it stands at the end. */
    private fun databaseRows(app: Application, name: String) {
        SQLiteDatabase.openDatabase(app.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
            println("database $name: " + tables.joinToString { "$it ${DatabaseUtils.queryNumEntries(db, it)}" })
        }
    }

    private fun helmetNearby(app: Application, address: String): StandInHelmet {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        println("helmet: $address")
        return StandInHelmet(address)
    }

    /** The phone's Bluetooth stack brings the helmet's audio link (SCO) up when the app turns it on, and down when it turns it off. */
    private fun helmetAudio(app: Application) {
        val on = app.getSystemService(AudioManager::class.java).isBluetoothScoOn
        if (on == helmetAudio) return
        helmetAudio = on
        println("   helmet audio link ${if (on) "up" else "down"}")
        app.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
            if (on) AudioManager.SCO_AUDIO_STATE_CONNECTED else AudioManager.SCO_AUDIO_STATE_DISCONNECTED))
    }

    /** Prints each notification when it shows something new: its title, text and actions */
    private fun notifications(app: Application) = app.getSystemService(NotificationManager::class.java).activeNotifications.forEach {
        val shown = it.notification.run { "${extras.getCharSequence(Notification.EXTRA_TITLE)}: ${extras.getCharSequence(Notification.EXTRA_TEXT)} " +
            (actions?.joinToString(prefix = "[", postfix = "]") { action -> action.title } ?: "") }
        if (shownNotifications.put(it.id, shown) != shown) println("   notification $shown")
    }

    /** The phone's speech engine answers the app's engine once it is bound, and the helmet plays what it speaks */
    private fun speech() {
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return
        if (tts !== voice) shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS).also { voice = tts; heard = 0 }
        val said = shadowOf(tts).spokenTextList
        said.drop(heard).forEach { println("   helmet says: $it") }
        heard = said.size
    }

    /** Android hands each intent that the app starts its service with to the running service, creating it if needed */
    private fun startedServices(app: Application) {
        val started = shadowOf(app).nextStartedService ?: return
        // Robolectric lists bound intents among the started ones: the host's own bind is left out (the app's bind carries
        // the start action, which the app also starts the service with); other services (WorkManager's) are not followed
        if (started.action == "host.BIND") return
        if (started.component?.className != BluService::class.java.name) return println("   not followed: $started")
        if (service == null) app.bindService(Intent("host.BIND", null, app, BluService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) { service = (binder as BluService.LocalBinder).service }
            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE).also { shadowOf(android.os.Looper.getMainLooper()).idle() }
        // A start like the one before it (a periodic update) is not printed again
        if (started.action != lastStarted) println("   service started: ${started.action}").also { lastStarted = started.action }
        service?.onStartCommand(started, 0, 1)
    }

    /** The user turns on the app's notification access: the system binds its notification listener */
    private fun notificationAccess(app: Application) {
        val name = app.packageManager.queryIntentServices(Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.packageName), 0)
            .first().serviceInfo.name
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", ComponentName(app.packageName, name).flattenToString())
        println("   notification access turned on for $name")
        @Suppress("UNCHECKED_CAST")
        listener = Robolectric.buildService(Class.forName(name) as Class<NotificationListenerService>).create().get()
    }

    /**
     * WhatsApp posts its notification of a chat message (with Reply and Mark as read) or of a call (its actions as the
     * call stands), or removes it, and the system hands it to the notification listener.
     */
    private fun whatsApp(app: Application, sender: String, actions: List<String>, text: String? = null, removed: Boolean = false) {
        val notification = Notification.Builder(app, "whatsapp").setContentTitle(sender).setSmallIcon(android.R.drawable.sym_action_chat)
            .setActions(*actions.mapIndexed { i, title ->
                val pending = PendingIntent.getBroadcast(app, i, Intent("whatsapp.$title").setPackage(app.packageName), PendingIntent.FLAG_MUTABLE)
                Notification.Action.Builder(null, title, pending)
                    .apply { if (title == "Reply") addRemoteInput(RemoteInput.Builder("direct_reply_input").build()) }.build()
            }.toTypedArray())
            .apply { if (text != null) setStyle(Notification.MessagingStyle(Person.Builder().setName("Me").build())
                .addMessage(text, System.currentTimeMillis(), Person.Builder().setName(sender).build())) }.build()
        val posted = StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 10100, 0, notification,
            android.os.Process.myUserHandle(), null, System.currentTimeMillis())
        val listener = listener ?: return println("   the app has no notification access")
        if (removed) listener.onNotificationRemoved(posted, null) else listener.onNotificationPosted(posted, null)
    }

    /** Virtual time passes until the helmet has read the text out, or for two seconds without one */
    private fun untilRead(app: Application, text: String?) = repeat(120) {
        startedServices(app)
        speech()
        if (if (text == null) it == 4 else voice?.let { tts -> shadowOf(tts).spokenTextList.any { said -> text in said } } == true) return
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun allowAsked(activity: Activity) {
        val asked = shadowOf(activity).lastRequestedPermission ?: return
        if (!answered.add(asked)) return
        println("   permissions allowed: ${asked.requestedPermissions.joinToString()}")
        shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent, below: ActivityController<Activity>?): ActivityController<Activity>? {
        val name = intent.component!!.className
        println("== start $name")
        // The screen below pauses while this one shows over it, and resumes when this one finishes
        below?.pause()
        return try {
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        } catch (e: Throwable) {
            println("!! $name did not start: $e")
            e.printStackTrace()
            null
        }
    }

    /** Prints the screen when it shows something new, and tells whether it did */
    private fun screen(activity: Activity): Boolean {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        windows(activity).forEach { collect(it, texts) }
        val key = activity.javaClass.simpleName + texts.joinToString("|")
        if (!seen.add(key)) return false
        println("-- screen ${++screens}: ${activity.javaClass.simpleName}")
        texts.forEach { println("   $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            root.draw(canvas)
            // The dialogs shown over the screen, each centred as a dialog's window is
            windows(activity).dropLast(1).reversed().forEach {
                canvas.save()
                canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
                it.draw(canvas)
                canvas.restore()
            }
            File(out, "%02d-%s.png".format(screens, activity.javaClass.simpleName)).outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        return true
    }

    private fun tap(activity: Activity, still: Boolean) {
        Regex("""\[helmet (\d|music)]""").matchEntire(taps.firstOrNull().orEmpty())?.let {
            println("   tap: ${taps.removeFirst()}")
            // With music: the rider plays music through the helmet, which reports its music state
            return it.groupValues[1].toIntOrNull()?.let { code -> helmet!!.tap(code) } ?: helmet!!.state(2)
        }
        Regex("""\[whatsapp (call (.+)|(.+?): (.+))]""").matchEntire(taps.firstOrNull().orEmpty())?.let {
            if (!still) return
            println("   ${taps.removeFirst()}")
            if (it.groupValues[2].isEmpty()) whatsApp(activity.application, it.groupValues[3], listOf("Reply", "Mark as read"), it.groupValues[4])
            else whatsApp(activity.application, it.groupValues[2].also { name -> caller = name }, listOf("Decline", "Answer"))
            return untilRead(activity.application, it.groupValues[4].ifEmpty { null })
        }
        Regex("""\[player (.+?): (.+)]""").matchEntire(taps.firstOrNull().orEmpty())?.let {
            if (!still) return
            println("   ${taps.removeFirst()}")
            // A music player on the phone tells that it plays the track, as players broadcast it
            return activity.sendBroadcast(Intent("com.android.music.metachanged").putExtra("artist", it.groupValues[1])
                .putExtra("track", it.groupValues[2]).putExtra("playing", true))
        }
        Regex("""\[swipe (.+)]""").matchEntire(taps.firstOrNull().orEmpty())?.let { swipe ->
            if (!still) return
            val view = windows(activity).firstNotNullOfOrNull { find(it, swipe.groupValues[1]) } ?: return
            println("   tap: ${taps.removeFirst()}")
            seen.clear()
            // On the list (or the pager) that shows the text, a finger moves 100 pixels to the left in 0.1 s from the middle of the text
            var list = view
            while (list !is RecyclerView && list.parent is View) list = list.parent as View
            val text = IntArray(2).also { view.getLocationInWindow(it) }
            val at = IntArray(2).also { list.getLocationInWindow(it) }.let { floatArrayOf(text[0] - it[0] + view.width / 2f, text[1] - it[1] + view.height / 2f) }
            val time = android.os.SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 50, MotionEvent.ACTION_UP to 100).forEach {
                list.dispatchTouchEvent(MotionEvent.obtain(time, time + it.second, it.first, at[0] - it.second, at[1], 0))
            }
            return
        }
        Regex("""\[slide (.+) (\d+)(?:-(\d+))?]""").matchEntire(taps.firstOrNull().orEmpty())?.let { slide ->
            val view = windows(activity).firstNotNullOfOrNull { find(it, slide.groupValues[1]) } ?: return
            println("   tap: ${taps.removeFirst()}")
            seen.clear()
            // The user sets the bar, or each of the slider's two thumbs in turn, to the value, as a screen reader does
            slide.groupValues.drop(2).filter { it.isNotEmpty() }.forEachIndexed { thumb, value ->
                val progress = Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, value.toFloat()) }
                val action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.id
                if (view is SeekBar) view.performAccessibilityAction(action, progress)
                else view.accessibilityNodeProvider.performAction(thumb, action, progress)
            }
            return
        }
        Regex("""\[notification (.+)]""").matchEntire(taps.firstOrNull().orEmpty())?.let { press ->
            val action = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.sortedBy { it.`when` }
                .mapNotNull { posted -> posted.actions?.firstOrNull { it.title.toString() == press.groupValues[1] } }.lastOrNull() ?: return
            println("   tap: ${taps.removeFirst()}")
            return action.actionIntent.send()
        }
        if (taps.firstOrNull() == "[notification]" && push == null) {
            val posted = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
                .maxByOrNull { it.`when` } ?: return
            println("   tap: ${taps.removeFirst()} ${posted.extras.getCharSequence(Notification.EXTRA_TITLE)}")
            seen.clear()
            return posted.contentIntent.send()
        }
        if (taps.firstOrNull() == "[back]" && still) {
            println("   tap: ${taps.removeFirst()}")
            seen.clear()
            // Back goes to the dialog on top, if one shows
            return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.onBackPressed() ?: activity.onBackPressed()
        }
        val text = taps.firstOrNull()?.takeUnless { it.startsWith("[") } ?: return
        var view = windows(activity).firstNotNullOfOrNull { find(it, text) } ?: return
        println("   tap: ${taps.removeFirst()}")
        seen.clear()
        // The touch reaches the innermost view that takes clicks
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** The screen's window and the dialogs shown over it, the top one first */
    private fun windows(activity: Activity): List<View> =
        listOfNotNull(shadowOf(activity.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.rootView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.reversed() + activity.window.decorView

    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text || view.contentDescription?.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString() + ((view as? CompoundButton)?.isChecked?.let { if (it) " [on]" else " [off]" } ?: ""))
        // A bar or a slider shows the label that it has for a screen reader, and its value
        if (view.contentDescription != null && view is SeekBar) texts.add("${view.contentDescription}: ${view.progress}")
        if (view is RangeSlider) texts.add("${view.contentDescription}: ${view.values.joinToString("-") { it.toInt().toString() }}")
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
