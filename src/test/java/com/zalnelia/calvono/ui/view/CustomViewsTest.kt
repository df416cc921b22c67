package com.zalnelia.calvono.ui.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.settings.modes.AssistMode
import com.zalnelia.calvono.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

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

    @Test
    fun discreteSeekBarMarksOnlyTheActiveMode() {
        val bar = DiscreteSeekBar(context, null)
        assertEquals(5, bar.childCount)
        bar.setActiveOption(AssistMode.TurboMode)
        bar.setActiveOption(AssistMode.BeastMode)
        assertEquals(View.GONE, bar.getChildAt(2).findViewById<View>(R.id.vUnderline)!!.visibility)
        assertEquals(View.VISIBLE, bar.getChildAt(3).findViewById<View>(R.id.vUnderline)!!.visibility)
    }

    @Test
    fun seekBarsDeliverUserProgressOnlyAfterThePause() {
        val bar = SmoothSeekBar(context, null)
        var delivered = -1
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { delivered = progress }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        bar.onProgressChanged(bar, 10, true)
        bar.onProgressChanged(bar, 20, true)
        assertEquals(-1, delivered)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(20, delivered)
    }
}
