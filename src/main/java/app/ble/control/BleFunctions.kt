package app.ble.control

import android.bluetooth.BluetoothGattCharacteristic
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data

/**
 * The shapes of TellaToManager's write and read, which the characteristic handlers are given.
 */
typealias BleWriteFunction = (BluetoothGattCharacteristic?, Data, DataSentCallback) -> Unit
typealias BleReadFunction = (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
typealias OnCharacteristicWrite = BleWriteFunction
typealias OnCharacteristicRead = BleReadFunction
