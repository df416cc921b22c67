/*
 * Delivers data received from a device, either as raw bytes or as text.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface DataCallback {
    fun onDataReceived(device: BluetoothDevice, data: ByteArray)
    fun onAsciiReceived(device: BluetoothDevice, data: String)
}
