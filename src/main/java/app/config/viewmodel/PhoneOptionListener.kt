package app.config.viewmodel

import android.widget.CompoundButton
import app.feature.ValueHolder
import app.prefs.SettingsStore
import com.zalnelia.calvono.base.Setting

/**
 * Stores the phone option of a settings screen radio button when the user checks it; CallActionHandler reads it when
 * a call comes in.
 */
class PhoneOptionListener<T : ValueHolder>(
    private val settings: SettingsStore,
    private val setting: Setting<T>,
    private val option: T
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        if (isChecked) settings.putSetting(setting, option)
    }
}
