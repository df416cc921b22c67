/*
 * Always builds a ManualViewModel for the stored type, whatever class is requested, through an
 * unchecked cast.
 */
package ui.usermanual

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ManualViewModelFactory(private val type: UserManualFragment.ManualType) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ManualViewModel(type) as T
    }
}
