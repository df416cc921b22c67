package app.config.viewmodel

import android.widget.SeekBar
import androidx.databinding.ObservableInt
import app.prefs.SettingsStore
import com.zalnelia.calvono.base.Setting

/**
 * Hands on the user's move of a settings screen bar. Equaliser band 1 to 5 goes to the controller, which stores the
 * five bands and sends them to the linked helmet; the volume level (no band) is stored and sent as the controller
 * sends the stored level when the helmet gets ready.
 */
class SettingSeekBarListener(
    private val viewModel: ConfigViewModel,
    private val settings: SettingsStore,
    private val band: Int = 0,
    private val bandValue: ObservableInt? = null
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        if (bandValue != null) {
            bandValue.set(progress)
            viewModel.seekConfig?.setSettingValue(band, progress)
        } else {
            settings.putSetting(Setting.VolumeLevelSetting, progress)
            viewModel.seekConfig?.run { tellaToMgr.displayManager.updateSpeedSetting(progress) }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
