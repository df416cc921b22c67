/*
 * Navigation direction from the dashboard to pairing that always puts shouldStartScanning in the
 * bundle; PairingFragmentArgs.fromBundle reads it back and defaults to false when the key is
 * missing.
 */
package app.ui.changelog

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R

data class DashboardToPairingAction(
    val shouldStartScanning: Boolean = false
) : NavDirections {
    override fun getActionId(): Int = R.id.action_dashboardFragment_to_pairingFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("shouldStartScanning", this.shouldStartScanning)
        return result
    }

    override fun toString(): String = "ActionDashboardFragmentToPairingFragment(shouldStartScanning=$shouldStartScanning)"
}
