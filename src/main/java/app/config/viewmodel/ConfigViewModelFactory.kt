/*
 * Builds ConfigViewModel with the given SettingsStore; the unchecked cast returns it whatever
 * modelClass is asked for.
 */
package app.config.viewmodel

import app.prefs.SettingsStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConfigViewModelFactory(private val preferenceDataSource: SettingsStore) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ConfigViewModel(preferenceDataSource) as T
    }
}
