package com.zalnelia.calvono.ui.newui.profile

import android.content.Intent
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import com.zalnelia.brabetix.model.ridemetric.TotalRideStats
import com.zalnelia.calvono.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The profile (J41) and the referral screen (J42). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private fun launch(landOnNotification: Boolean): ProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java)
            .putExtra("landOnNotification", landOnNotification)
        return Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
    }

    private fun landing(activity: ProfileActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragContainer)!!
            .childFragmentManager.primaryNavigationFragment as ProfileLandingFragment

    @Test
    fun notificationsTabOpensWhenAsked() {
        assertEquals(0, landing(launch(false)).binder.viewPager.currentItem)
        assertEquals(1, landing(launch(true)).binder.viewPager.currentItem)
    }

    @Test
    fun totalRideTimeKeepsCountingDaysPastAWeek() {
        val landing = landing(launch(false))
        landing.viewModel.totalRideStats.set(TotalRideStats(0, TimeUnit.HOURS.toMillis(8 * 24 + 3)))
        landing.binder.executePendingBindings()
        assertEquals("8 d 3 h", landing.binder.durationText.text.toString())
    }

    @Test
    fun notEnrolledUserIsShownTheRewardTerms() {
        val activity = launch(false)
        val nav = Navigation.findNavController(activity, R.id.fragContainer)
        nav.navigate(ActionOnlyNavDirections(R.id.action_profileLandingFragment_to_referralFragment))
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.rewardTermsDialogFragment, nav.currentDestination?.id)
    }
}
