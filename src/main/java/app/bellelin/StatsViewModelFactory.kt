/*
 * Creates StatsViewModel with its repository and returns it, through an unchecked cast, for
 * whatever model class is requested.
 */
package app.bellelin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.RideStatsRepository

class StatsViewModelFactory(
    private val bluSessionData: RideStatsRepository
    ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StatsViewModel(bluSessionData) as T
    }
}
