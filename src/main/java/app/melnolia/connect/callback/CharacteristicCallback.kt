/*
 * Reports a changed characteristic on a device as a mode code.
 */
package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice
import app.ble.state.ModeCode

interface CharacteristicCallback {
    fun onCharacteristicChanged(device: BluetoothDevice, charCode: ModeCode)
}
