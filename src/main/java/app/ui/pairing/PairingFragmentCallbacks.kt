/*
 * Binding contract for the pairing screen that pairs the layout's click handlers with observable
 * fields the layout reads. Status messages and DayRideStats are each exposed twice, under a plain
 * name and under a State-suffixed name.
 */
package app.ui.pairing

import android.view.View
import androidx.databinding.ObservableField
import com.zalnelia.calvono.ui.aadock.pairing.PairingFragment
import com.zalnelia.brabetix.model.DayRideStats
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableLong

interface PairingFragmentCallbacks {
    fun onScanClick(view: View)
    fun onStopClick(view: View)
    fun onCancelClick(view: View)
    fun onRetryClick2(view: View)
    fun onSkipClick(view: View)
    val pairingState: ObservableBoolean
    /**
     * scanState is a long, unlike the boolean pairingState.
     */
    val scanState: ObservableLong
    val pairingEvents: ObservableField<PairingFragment.StatusMessage>
    val dayRideStats: ObservableField<DayRideStats>
    val pairingEventsState: ObservableField<PairingFragment.StatusMessage>
    val dayRideStatsState: ObservableField<DayRideStats>
    fun onNotificationsClick(view: View)
}
