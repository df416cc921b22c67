/*
 * Reports a device's changed signal strength as an RSSI value.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface RssiCallback {
    fun onRssiChanged(device: BluetoothDevice, rssi: Int)
}
