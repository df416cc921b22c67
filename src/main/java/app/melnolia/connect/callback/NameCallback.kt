/*
 * Delivers the name string read from a Bluetooth device.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface NameCallback {
    fun onNameRead(device: BluetoothDevice, name: String)
}
