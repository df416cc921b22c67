/*
 * Observable OTA state for data binding: progress starts at 0, while the status and status data
 * stay null until set.
 */
package app.ui.ota

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import app.calvono.control.OtaState
import app.calvono.control.OtaStatusData

class OtaUpdateViewModel: ViewModel() {
    @JvmField
    val progress = ObservableInt(0)
    @JvmField
    val updateStatus = ObservableField<OtaState>()
    val updateInfo = ObservableField<OtaStatusData>()
}
