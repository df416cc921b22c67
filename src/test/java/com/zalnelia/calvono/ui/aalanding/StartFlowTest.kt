package com.zalnelia.calvono.ui.aalanding

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import androidx.navigation.Navigation
import app.landing.TipsConfigLoader
import app.prefs.PropertyStore
import com.google.android.gms.tasks.Tasks
import com.zalnelia.brabetix.model.cloudconfig.TipsRemoteConfigMetaData
import org.robolectric.RuntimeEnvironment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.aadock.DashActivity
import com.zalnelia.calvono.ui.view.CarouselDotsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The launcher's start flow (J20, J22-J24) and the legacy-preferences migration's copy-once rule. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private fun prefs(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun launchPastSplash(): LandingActivity {
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        assertEquals(R.id.splashFragment, Navigation.findNavController(activity, R.id.fragContainer).currentDestination?.id)
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS)
        return activity
    }

    private fun destination(activity: LandingActivity) =
        Navigation.findNavController(activity, R.id.fragContainer).currentDestination?.id

    // Preference writes run on the stores' disk executors
    private fun awaitValue(name: String, key: String, expected: Any) {
        val end = System.currentTimeMillis() + 5000
        while (prefs(name).all[key] != expected && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(key, expected, prefs(name).all[key])
    }

    private fun awaitTrue(name: String, key: String) = awaitValue(name, key, true)

    private fun signIn() {
        val claims = Base64.encodeToString("""{"sub":"u1","email":"rider@mail.example","name":"Rider"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("h.$claims.s", null))
    }

    @Test
    fun freshInstallShowsTheIntroAfterTheSplashAndItsLastPageEndsIt() {
        val activity = launchPastSplash()
        assertEquals(R.id.initialIntroFragment, destination(activity))
        // The dots are measured for their count, also when it changes once they are laid out
        val dots = activity.findViewById<CarouselDotsView>(R.id.dotsView)
        val threeDotsWide = dots.width
        dots.setDotCount(4)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(dots.width > threeDotsWide)
        activity.findViewById<ViewPager2>(R.id.vpContainer).setCurrentItem(2, false)
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.btnIntroDone).performClick()
        awaitTrue("general_config", "main_intro_done")
        assertEquals(R.id.setupConfirmationFragment, destination(activity))
    }

    @Test
    fun aFailedTipsDownloadKeepsTheStoredTips() {
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val offline = Tasks.forException<ByteArray>(IOException("offline"))
        TipsConfigLoader<ByteArray>(activity, TipsRemoteConfigMetaData("2", "tips", "config/tips.json")).onComplete(offline)
        assertEquals(null, activity.remoteConfigDataSource.getString(PropertyStore.PropertyKey.TipsVersion))
    }

    @Test
    fun introPagesComeBackWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS)
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.initialIntroFragment, destination(controller.get()))
        assertEquals(3, controller.get().findViewById<ViewPager2>(R.id.vpContainer).adapter?.itemCount)
    }

    @Test
    fun introDoneShowsTheSetupConfirmation() {
        prefs("general_config").edit().putBoolean("main_intro_done", true).commit()
        val activity = launchPastSplash()
        assertEquals(R.id.setupConfirmationFragment, destination(activity))
    }

    @Test
    fun installationDoneOpensTheDash() {
        prefs("general_config").edit().putBoolean("device_installation_done", true).commit()
        val activity = launchPastSplash()
        assertEquals(DashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signedInUserGetsTheLegacySettingsCopiedOnce() {
        prefs("blu_config").edit().putBoolean("WHATSAPPAUTOREAD", true).putInt("autoSleepTimeout", 30).commit()
        prefs("user_config").edit().putString("FIREBASE_TOKEN", "token-1").commit()
        signIn()
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        awaitTrue("general_config", "migration_v1")
        awaitTrue("general_config", "device_installation_done")
        awaitTrue("blu_config", "wp_announce")
        awaitValue("blu_config", "sleep_time", 30)

        // A second start copies nothing again
        prefs("blu_config").edit().putBoolean("WHATSAPPAUTOREAD", false).putInt("autoSleepTimeout", 5).commit()
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        Thread.sleep(200)
        assertTrue(prefs("blu_config").getBoolean("wp_announce", false))
        assertEquals(30, prefs("blu_config").getInt("sleep_time", 0))
    }

    @Test
    fun signedOutStartMarksTheMigrationDoneWithoutCopying() {
        prefs("blu_config").edit().putBoolean("WHATSAPPAUTOREAD", true).commit()
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        awaitTrue("general_config", "migration_v1")
        // Signing in later does not bring the legacy values over
        signIn()
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        Thread.sleep(200)
        assertFalse(prefs("blu_config").getBoolean("wp_announce", false))
        assertFalse(prefs("general_config").getBoolean("main_intro_done", false))
    }
}
