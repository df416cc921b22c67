package com.zalnelia.calvono.ui.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zalnelia.calvono.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The custom views' states and timing rules (J45). */
@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun wizardStatusShowsOneDotPerStepInItsState() {
        val view = WizardStatusView(context, null)
        view.updateState(arrayListOf(WizardStatusView.StepState.Active, WizardStatusView.StepState.Pending,
            WizardStatusView.StepState.Done))
        assertEquals(3, view.childCount)
        assertEquals(View.VISIBLE, view.getChildAt(0).findViewById<TextView>(R.id.wizard_label)!!.visibility)
        assertEquals(View.GONE, view.getChildAt(1).findViewById<TextView>(R.id.wizard_label)!!.visibility)
        assertNull(view.getChildAt(2).findViewById<ImageView>(R.id.wizard_img)!!.imageTintList)
    }
}
