/*
 * Logs the device address when a connect request completes; connect passes it to done.
 */
package app.calvono.control

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.callback.SuccessCallback
import timber.log.Timber

internal object ConnectRequestCallback : SuccessCallback {

    override fun onRequestCompleted(it: BluetoothDevice) {
        Timber.d("Connection request done: ${it.address}")
    }
}
