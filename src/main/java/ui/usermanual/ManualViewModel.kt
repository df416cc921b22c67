/*
 * Picks the list adapter for one manual type and keeps it in a view model, so it outlives each
 * recreated page view.
 */
package ui.usermanual

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.help.ui.FaqAdapter as FaqItemAdapter
import app.help.ui.ManualAdapter as ManualItemAdapter

class ManualViewModel(typeOfManual: UserManualFragment.ManualType) : ViewModel() {
    val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder> = when (typeOfManual) {
        // Setup and features share the manual adapter.
        UserManualFragment.ManualType.SetupType, UserManualFragment.ManualType.FeaturesType -> ManualItemAdapter()
        UserManualFragment.ManualType.FaqType -> FaqItemAdapter()
    }
}
