package app.config.viewmodel

import app.prefs.SettingsStore
import l.q.b0
import l.q.c0

class ConfigViewModelFactory(private val preferenceDataSource: SettingsStore) : c0.b {

    /**
     * Ignores modelClass and always builds ConfigViewModel. Asking for another type fails at the
     * unchecked cast's use site.
     */
    override fun <T : b0?> a(modelClass: Class<T>): T {
        return ConfigViewModel(preferenceDataSource) as T
    }
}
