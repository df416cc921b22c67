package com.zalnelia.calvono.ui.aaprefs

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import androidx.navigation.Navigation
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.aaprefs.manual.ManualFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.GoogleSignInService

/** The preferences host (J36) starts on the manual tabs (J37) or on the settings, whose menu signs in and out. */
@RunWith(RobolectricTestRunner::class)
class PrefActivityTest {
    private fun launch(manual: Boolean): PrefActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PrefActivity::class.java).putExtra("boolean", manual)
        return Robolectric.buildActivity(PrefActivity::class.java, intent).setup().get()
    }

    @Test
    fun manualExtraOpensTheManualTabs() {
        val activity = launch(true)
        assertEquals(R.id.manualFragment, Navigation.findNavController(activity, R.id.fragContainer).currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragContainer)!!
        val manual = host.childFragmentManager.primaryNavigationFragment as ManualFragment
        assertEquals(3, manual.binder.pager.adapter?.itemCount)
    }

    @Test
    fun settingsExtraOpensTheConfigScreen() {
        val activity = launch(false)
        assertEquals(R.id.configFragment, Navigation.findNavController(activity, R.id.fragContainer).currentDestination?.id)
    }

    @Test
    fun settingsMenuSignsInSavingTheUsersDocumentWithTheTokenAndSignsOut() {
        FirebaseAuth.getInstance().signOut()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("general_config", Context.MODE_PRIVATE).edit().putString("fcm_token", "token-1").commit()
        val activity = launch(false)
        val menu = activity.findViewById<Toolbar>(R.id.tbPrimary).menu
        shadowOf(activity).clickMenuItem(R.id.action_login)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            GoogleSignInService.signInResult("settings@mail.example", "Rider Two"))
        ShadowLooper.idleMainLooper()
        val document = FirebaseFirestore.getInstance().document("_users/" + FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals(setOf("token-1"), (document.get().result.get("fcmToken") as Map<*, *>).keys)
        assertTrue(menu.findItem(R.id.action_logout).isVisible && !menu.findItem(R.id.action_login).isVisible)

        shadowOf(activity).clickMenuItem(R.id.action_logout)
        ShadowLooper.idleMainLooper()
        assertEquals(emptySet<Any>(), (document.get().result.get("fcmToken") as Map<*, *>).keys)
        assertTrue(menu.findItem(R.id.action_login).isVisible)
    }
}
