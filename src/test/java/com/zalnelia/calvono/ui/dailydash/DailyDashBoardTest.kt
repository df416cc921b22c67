package com.zalnelia.calvono.ui.dailydash

import androidx.recyclerview.widget.RecyclerView
import com.zalnelia.calvono.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The daily ride stats screen (J38) lists the days of the stats view model under the app bar. */
@RunWith(RobolectricTestRunner::class)
class DailyDashBoardTest {
    @Test
    fun listShowsTheStatsAdapter() {
        val activity = Robolectric.buildActivity(DailyDashBoardActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvContainer)!!
        assertSame(activity.viewModel.adapter, list.adapter)
        assertEquals(1, list.itemDecorationCount)
        // Without a layout manager the list lays out no rows
        assertNotNull(list.layoutManager)
        assertSame(activity.binder.toolbar, activity.findViewById(R.id.tbPrimary))
    }
}
