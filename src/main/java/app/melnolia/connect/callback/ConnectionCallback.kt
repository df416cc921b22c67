/*
 * Reports a device's connection state code and whether its services were discovered.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface ConnectionCallback {
    fun onConnectionChanged(
        device: BluetoothDevice,
        connectState: Int,
        servicesDiscovered: Boolean
    )
}
