/*
 * Routes writes on the DataSent characteristic through the constructor's write function. Once data
 * has been sent, it logs whether the first unsigned byte equals the expected value, which
 * enableCode also exposes.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.NotifiableCharacteristic
import app.ble.gatt.profile.service.transfer.characteristic.DataSent
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Feature logging whether sent data carries the expected value.
 */
internal class DataSentFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    private val write: (BluetoothGattCharacteristic?, Data, DataSentCallback) -> Unit
) : NotifiableCharacteristic(DataSent.uuid) {
    /**
     * Passes straight on to the function-typed constructor property. The bare name write in an
     * expression resolves to that property, not to this method.
     */
    fun write(characteristic: BluetoothGattCharacteristic?, data: Data, callback: DataSentCallback) = write.invoke(characteristic, data, callback)

    /**
     * Logs whether the first byte of the sent data equals [EXPECTED_VALUE]
     */
    override fun onDataSent(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // The byte is read unsigned, so a first byte of 0x01 logs true and 0xFF (255) logs false.
        // A null read becomes -1, which also logs false.
        val value = data.getIntValue(Data.FORMAT_UINT8, 0) ?: -1
        Timber.d("onDataSent ${value == EXPECTED_VALUE}")
    }

    val enableCode get() = EXPECTED_VALUE

    companion object {
        private const val EXPECTED_VALUE = 1
    }
}
