/*
 * Reports the MTU that a device connection has changed to.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice

interface MtuCallback {
    fun onMtuChanged(device: BluetoothDevice, mtu: Int)
}
