/*
 * Per-row model for the stats card. It holds the bound DayRideStats, a refreshing flag and a
 * CountdownHelper, exposed as plain fields through @JvmField.
 */
package app.bellelin

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.feature.device.CountdownHelper
import com.zalnelia.brabetix.model.DayRideStats

class BelleLinViewModel : ViewModel() {
    @JvmField
    val refreshing: ObservableBoolean = ObservableBoolean(false)
    @JvmField
    val stats = ObservableField<DayRideStats>()

    @JvmField
    val repository: CountdownHelper = CountdownHelper()

}
