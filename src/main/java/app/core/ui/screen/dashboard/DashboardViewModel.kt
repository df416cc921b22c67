package app.core.ui.screen.dashboard

import androidx.databinding.ObservableLong
import androidx.lifecycle.ViewModel

/**
 * The suggestion area's model, shared through the dash activity: DashSuggestionFragment keeps the
 * rider's total ride distance (otaProgress) and duration (batteryLevel) in it. It is not the
 * dashboard's DashViewModel, whose batteryLevel is the helmet's.
 */
class DashboardViewModel : ViewModel() {
    val otaProgress = ObservableLong()
    val batteryLevel = ObservableLong()
}
