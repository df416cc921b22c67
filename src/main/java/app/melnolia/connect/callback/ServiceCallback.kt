/*
 * Reports a found service as an extended code and, separately, each change of a device's phone
 * state.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice
import app.ble.state.ExtendedCode
import app.ble.state.PhoneState

interface ServiceCallback {
    fun onServiceFound(device: BluetoothDevice, extendedCode: ExtendedCode)
    fun onStateChanged(device: BluetoothDevice, state: PhoneState)
}
