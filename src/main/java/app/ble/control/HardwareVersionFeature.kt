/*
 * Holds the hardware version string and reports it to the connection manager as a serial read.
 * onDataReceived decodes the raw payload and then calls onSerialRead, so both entry points share
 * one path: set the LiveData, then forward. reset drops the characteristic and clears the value.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.ReadableCharacteristic
import app.melnolia.connect.callback.SerialCallback
import app.ble.gatt.profile.service.version.characteristic.HardwareVersion
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Feature for hardware version notifications.
 *
 * Values: Hardware version string
 */
internal class HardwareVersionFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    private val read: (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
) : ReadableCharacteristic(HardwareVersion.uuid),
    SerialCallback{

    /**
     * Null until a version arrives, and null again after reset.
     */
    private val hardwareVersion = MutableLiveData<String?>()


    override fun onSerialRead(device: BluetoothDevice, value: String) {
        hardwareVersion.value = value
        tellaToManagerCallback.onSerialRead (device, value)
    }
    /**
     * Handle hardware version notification from the device
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        val value = data.getStringValue(0)
        if (value != null) {
            // Routed through onSerialRead rather than repeating its two steps. Any change made
            // there therefore also applies to notifications.
            onSerialRead(device, value)
            Timber.d("HARDWARE VERSION: $value")
        }
    }

    /**
     * Reset hardware version data when disconnected
     */
    fun reset() {
        setCharacteristic(null)
        hardwareVersion.value = null
    }


}
