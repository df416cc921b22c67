package app.setup.feature

import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity

import app.prefs.AppPreferences.Key.SETTING_SYNC

import f.e.a.b.n.f_2

class SettingSyncListener<TResult>(val activity: AdvanceSetupActivity, val enabled: Boolean) :
    f_2<Void> {
    /**
     * Sets SETTING_SYNC on or off to match the enabled value given at construction.
     */
    override fun a(result: Void?) {
        val key = SETTING_SYNC
        if (enabled) {
            activity.globalDataSource.enable(key)
        } else {
            activity.globalDataSource.disable(key)
        }
    }
}
