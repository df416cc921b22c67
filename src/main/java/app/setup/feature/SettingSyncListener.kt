package app.setup.feature

import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity

import app.prefs.AppPreferences.PrefKey.SettingSync

import com.google.android.gms.tasks.OnSuccessListener

class SettingSyncListener<TResult>(val activity: AdvanceSetupActivity, val enabled: Boolean) :
    OnSuccessListener<Void> {
    /**
     * Sets SETTING_SYNC on or off to match the enabled value given at construction.
     */
    override fun onSuccess(result: Void?) {
        val key = SettingSync
        if (enabled) {
            activity.globalDataSource.enable(key)
        } else {
            activity.globalDataSource.disable(key)
        }
    }
}
