/*
 * Logs traffic on the reboot signal characteristic and keeps no state of its own. Commands are
 * logged as decoded text once sent, and device responses are logged as hex when received. Both
 * handlers return early on empty payloads.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.ReadWriteCharacteristic
import app.ble.gatt.profile.service.diagnosis.characteristic.RebootSignal
import app.feature.device.FormatUtils
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Feature for device reboot commands.
 *
 * Logs written reboot commands and the responses of the device.
 */
internal class RebootFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    private val write: (BluetoothGattCharacteristic?, Data, DataSentCallback) -> Unit,
    private val read: (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
) : ReadWriteCharacteristic(RebootSignal.uuid) {

    /**
     * Runs once data has been sent. The command bytes are decoded as a string from offset 0, only
     * for the log.
     */
    override fun onDataSent(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        val value = "REBOOT COMMAND WRITTEN: ${data.getStringValue(0)}"
        Timber.d(value)
    }
    /**
     * Handle reboot signal notification from the device
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // Reported as hex string
        val value = FormatUtils.Encoding.toHexString(data.value)
        // Only non-blank hex strings are logged. The response is neither stored nor passed on.
        if (value.isNotBlank()) {
            Timber.d("REBOOT RESPONSE: $value")
        }
    }

}
