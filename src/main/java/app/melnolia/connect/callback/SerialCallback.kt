/*
 * Delivers the serial string read from a Bluetooth device.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface SerialCallback {
    fun onSerialRead(device: BluetoothDevice, serial: String)
}
