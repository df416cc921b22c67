/*
 * Lets a listener receive a battery level reported for a device.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface BatteryCallback {
    fun onBatteryLevel(device: BluetoothDevice, level: Int)
}
