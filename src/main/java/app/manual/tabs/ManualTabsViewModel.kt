package app.manual.tabs

import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.zalnelia.brabetix.model.User
import ui.usermanual.ManualPagerAdapter

/***********************************************************************************************
 * A view model class used to contain and manage app data.
 */
internal class ManualTabsViewModel(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : ViewModel() {

    //********************************************************************************************
    // Properties

    /**
     * The current user's data.
     */
    @JvmField
    val userData = ObservableField<User>()

    /**
     * An adapter use to populate the main view pager.
     */
    val pagerAdapter = ManualPagerAdapter(fragmentManager, lifecycle)
}
