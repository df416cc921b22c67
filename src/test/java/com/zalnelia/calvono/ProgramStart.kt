package com.zalnelia.calvono

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The start command (README): the host's part only. Robolectric creates the manifest's Application, this launches the
 * launcher activity, lets virtual time pass, follows each started activity and, for each screen, prints its visible
 * texts and saves a PNG under app/target/screens/. Not a test: its name keeps it out of the normal test run; run it with
 * -Dtest=ProgramStart. The system properties of the stand-ins (blu.remoteconfig.file, blu.storage.dir) may be passed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {

    private val out = File(System.getProperty("user.dir"), "target/screens").apply { mkdirs() }
    private val seen = HashSet<String>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The weather and referral APIs are answered by the local functions server of stubs/.
        println("functions server: ${blu.functions.FunctionsServer.start(0).pointAppHere().url()}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent().setClassName(app, "com.zalnelia.calvono.ui.aalanding.LandingActivity")
        var shown = 0
        while (intent != null && shown < 12) {
            val activity = launch(intent) ?: break
            shown++
            intent = null
            for (step in 0 until 10) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                screen(activity)
                intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
                if (intent != null || activity.isFinishing) break
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity? {
        val name = intent.component?.className ?: return null.also { println("not followed: $intent") }
        println("== start $name")
        return try {
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        } catch (e: Throwable) {
            println("!! $name did not start: $e")
            e.printStackTrace()
            null
        }
    }

    private fun screen(activity: Activity) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        val key = activity.javaClass.simpleName + texts.joinToString("|")
        if (!seen.add(key)) return
        println("-- screen ${seen.size}: ${activity.javaClass.simpleName}")
        texts.forEach { println("   $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File(out, "%02d-%s.png".format(seen.size, activity.javaClass.simpleName)).outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
