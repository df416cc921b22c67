/*
 * Per-item view model; ManualAdapter sets the manual for each position it displays.
 */
package app.ui.manual

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.zalnelia.brabetix.model.UserManual

class ManualSelectionViewModel : ViewModel() {
    @JvmField
    val manuals = ObservableField<UserManual>()
}
