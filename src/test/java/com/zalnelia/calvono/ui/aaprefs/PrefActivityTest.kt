package com.zalnelia.calvono.ui.aaprefs

import android.content.Intent
import androidx.navigation.Navigation
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.aaprefs.manual.ManualFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The preferences host (J36) starts on the manual tabs (J37) or on the settings. */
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
}
