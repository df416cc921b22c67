/*
 * Reads the pairing screen's shouldStartScanning argument from a Bundle and falls back to false
 * when the key is missing, matching what DashboardToPairingAction writes.
 */
package app.ui.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class PairingFragmentArgs(
    val shouldStartScanning: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PairingFragmentArgs {
            bundle.setClassLoader(PairingFragmentArgs::class.java.classLoader)
            val __shouldStartScanning : Boolean
            // getBoolean would also return false for a missing key; this check makes the default
            // explicit.
            if (bundle.containsKey("shouldStartScanning")) {
                __shouldStartScanning = bundle.getBoolean("shouldStartScanning")
            } else {
                __shouldStartScanning = false
            }
            return PairingFragmentArgs(__shouldStartScanning)
        }
    }
}
