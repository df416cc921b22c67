/*
 * Handles a tap on a fan speed option view. It marks the view active, then turns the view's id
 * back into an option index. An AssistMode option is passed to the fan manager and stored as the
 * fan speed setting.
 */
package app.ui.seekbar

import android.view.View
import app.settings.modes.AssistMode
import app.ui.binding.DashboardFragmentBinding2
import com.zalnelia.calvono.base.Setting
import com.zalnelia.calvono.ui.view.DiscreteSeekBar

class FanSpeedClickHandler(private val bar: DiscreteSeekBar) : (View?) -> Unit {
    override fun invoke(view: View?) {
        bar.activateOptionView(view)

        bar.options?.let {
            // Option views carry ids offset by the seek bar's hash code
            val index = (view?.id ?: 0) - bar.hashCode()
            bar.onOptionChangeListener?.let { listener ->
                val option = it[index]
                // The listener must be a FanSpeedOptionListener, or this cast throws.
                val viewModel = (listener as DashboardFragmentBinding2.FanSpeedOptionListener).viewModel
                if (option is AssistMode) {
                    // Without a service or device manager, the option is neither applied nor
                    // saved.
                    viewModel.bluService?.deviceManager?.run {
                        tellaToMgr.fanManager.onDiscreteSpeed(option)
                        bluConfig.putSetting(Setting.FanSpeedSetting, option.value)
                    }
                }
            }
        }
    }
}
