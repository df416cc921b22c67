/*
 * Copies both range slider thumbs into the view model's timeoutSeconds and limitPercent on every
 * change. It then sends the pair to seekConfig through a debounced call.
 */
package app.config.viewmodel

import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import com.google.android.material.slider.RangeSlider

class RangeSliderChangeListener(private val fragment: ConfigFragment) : RangeSlider.OnChangeListener {

    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        // toInt truncates, so a thumb at 59.8 stores 59.
        fragment.viewModel.timeoutSeconds.set(slider.values[0].toInt())
        fragment.viewModel.limitPercent.set(slider.values[1].toInt())
        // The block reads the slider values again when it runs, so it sends the latest pair; any
        // exception from the controller is swallowed.
        fragment.sliderDebouncer.debounce(250, 50, LongIgnoreFunction) {
            try {
                fragment.viewModel.seekConfig?.setAutoSpeedRange(
                    slider.values[0].toInt(),
                    slider.values[1].toInt()
                )
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
