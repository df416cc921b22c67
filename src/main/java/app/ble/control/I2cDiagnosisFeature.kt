/*
 * Holds I2C diagnostic data as a hex string and forwards it to the connection manager through the
 * model-read callback. Received bytes are turned into hex in onDataReceived, while onModelRead
 * takes a string that is already formed. Both set the LiveData and then forward. Sent data is only
 * logged, decoded as text. reset clears the characteristic and the stored value.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.ModelCallback
import app.melnolia.connect.callback.ReadWriteCharacteristic
import app.ble.gatt.profile.service.diagnosis.characteristic.I2cDiagnosis
import app.feature.device.FormatUtils
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Feature for I2C diagnosis data.
 *
 * Values: I2C diagnostic data, reported as a hex string
 */
internal class I2cDiagnosisFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    private val write: (BluetoothGattCharacteristic?, Data, DataSentCallback) -> Unit,
    private val read: (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
) : ReadWriteCharacteristic(I2cDiagnosis.uuid), ModelCallback {

    /**
     * The last diagnostic hex string. It is null before any data arrives and after reset.
     */
    private val i2cDiagnosis = MutableLiveData<String?>()

    override fun onDataSent(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // Sent bytes are decoded as text for the log, unlike received data, which is shown as hex.
        val value = "I2C DIAGNOSIS WRITTEN: ${data.getStringValue(0)}"
        Timber.d(value)
    }

    /**
     * Handle I2C diagnosis notification from the device
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // Reported as hex string
        val value = FormatUtils.Encoding.toHexString(data.value)
        // Blank hex output is neither stored nor forwarded, so the previous value stays in place.
        if (value.isNotBlank()) {
            i2cDiagnosis.value = value
            tellaToManagerCallback.onModelRead(device, value)
            Timber.d("I2C DIAGNOSIS: $value")
        }
    }

    override fun onModelRead(device: BluetoothDevice, value: String) {
        i2cDiagnosis.value = value
        tellaToManagerCallback.onModelRead(device, value)
    }
    /**
     * Reset I2C diagnosis data when disconnected
     */
    fun reset() {
        setCharacteristic(null)
        i2cDiagnosis.value = null
    }

}
