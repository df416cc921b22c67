package app.manual.tabs

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/***********************************************************************************************
 * A simple factory class that creates a Manual Tabs View Model.
 */
class ManualTabsViewModelFactory(
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle
) : ViewModelProvider.Factory {

    //********************************************************************************************
    // ViewModelProvider.Factory Interface

    /**
     * Create the Manual Tabs View Model.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ManualTabsViewModel(fragmentManager, lifecycle) as T
}
