/*
 * Delivers the model string read from a Bluetooth device.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface ModelCallback {
    fun onModelRead(device: BluetoothDevice, model: String)
}
