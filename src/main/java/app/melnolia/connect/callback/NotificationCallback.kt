/*
 * Reports a device's power mode and whether notifications are enabled.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice
import app.ble.state.PowerMode

interface NotificationCallback {
    fun onNotify(device: BluetoothDevice, powerMode: PowerMode, notifyEnabled: Boolean)
}
