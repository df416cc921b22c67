package app.melnolia.connect.callback

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import app.ble.state.Identified

/**
 * Holds the characteristic that matches the sessionId of tellaToChar.
 */
abstract class CharacteristicHandler(private val tellaToChar: Identified) {

    open var characteristic: BluetoothGattCharacteristic? = null

    open fun setupFromService(bluetoothGattService: BluetoothGattService) {
        // Stores null when the service has no characteristic with that UUID.
        setCharacteristic(bluetoothGattService.getCharacteristic(tellaToChar.sessionId))
    }

    // A setter under another JVM name than the property's own.
    @JvmName("assignCharacteristic")
    fun setCharacteristic(characteristic: BluetoothGattCharacteristic?) {
        this.characteristic = characteristic
    }
}
