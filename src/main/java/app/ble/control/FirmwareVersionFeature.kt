/*
 * Tracks the device's firmware version string in LiveData and passes each new value to the
 * connection manager as a name read. Values arrive raw through onDataReceived or already decoded
 * through onNameRead. Both paths update firmwareVersion before forwarding, so observers and the
 * manager see the same string. reset clears it together with the characteristic.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.NameCallback
import app.melnolia.connect.callback.ReadableCharacteristic
import app.ble.gatt.profile.service.version.characteristic.FirmwareVersion
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Feature for firmware version data.
 *
 * Values: Firmware version string
 */
internal class FirmwareVersionFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    private val read: (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
) : ReadableCharacteristic(FirmwareVersion.uuid),
    NameCallback {
    /**
     * Delegates to the read function given to the constructor; the callback argument decides where
     * the reply is delivered.
     */
    fun read(characteristic: BluetoothGattCharacteristic?, callback: ProfileDataCallback) = read.invoke(characteristic, callback)

    /**
     * Internal so that other classes in the module can observe it. Null means no version is known.
     */
    internal val firmwareVersion = MutableLiveData<String?>()

    /**
     * Handle firmware version notification from the device
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // Empty payloads have already returned. A payload that cannot be read as a string gives
        // null and is ignored.
        val value = data.getStringValue(0)
        if (value != null) {
            firmwareVersion.value = value
            tellaToManagerCallback.onNameRead(device, value)
            Timber.d("FIRMWARE VERSION: $value")
        }
    }

    override fun onNameRead(device: BluetoothDevice, value: String) {
        firmwareVersion.value = value
        tellaToManagerCallback.onNameRead(device, value)
    }

    /**
     * Reset firmware version data when disconnected
     */
    fun reset() {
        setCharacteristic(null)
        firmwareVersion.value = null
    }
}
