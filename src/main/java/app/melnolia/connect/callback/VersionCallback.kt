/*
 * Delivers the version string read from a Bluetooth device.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface VersionCallback {
    fun onVersionRead(device: BluetoothDevice, version: String)
}
