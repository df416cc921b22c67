/*
 * After a successful write, sets the local SETTING_SYNC flag on the activity's globalDataSource to
 * match enabled, turning the key on or off.
 */
package app.setup.feature

import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity

import app.prefs.AppPreferences.PrefKey.SettingSync as SETTING_SYNC

import com.google.android.gms.tasks.OnSuccessListener

class SettingSyncListener<TResult>(val activity: AdvanceSetupActivity, val enabled: Boolean) :
    OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        val key = SETTING_SYNC
        if (enabled) {
            activity.globalDataSource.enable(key)
        } else {
            activity.globalDataSource.disable(key)
        }
    }
}
