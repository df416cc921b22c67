package app.config.viewmodel

import android.widget.CompoundButton
import app.prefs.SettingsStore
import com.zalnelia.calvono.base.Setting

/**
 * Stores the on/off setting of a settings screen switch as the user turns it. Dynamic volume and wide band also go to
 * the controller, which applies them to the linked helmet as it does when the helmet connects.
 */
class SettingSwitchListener(
    private val viewModel: ConfigViewModel,
    private val settings: SettingsStore,
    private val setting: Setting<Boolean>
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        settings.putSetting(setting, isChecked)
        when (setting) {
            Setting.VolumeDynamicSetting -> viewModel.seekConfig?.setVoiceNoteEnabled(isChecked)
            Setting.WideBandSetting -> viewModel.seekConfig?.setCvsdRestriction(isChecked)
            else -> {}
        }
    }
}
