/*
 * Keeps the latest fan diagnosis string in LiveData and reports it to the connection manager
 * through its version-read callback. The value comes either from raw bytes in onDataReceived or as
 * a ready string in onVersionRead. Both paths store it first and then forward it. reset clears the
 * characteristic and the stored value.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.ReadableCharacteristic
import app.melnolia.connect.callback.VersionCallback
import app.ble.gatt.profile.service.diagnosis.characteristic.FanDiagnosis
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Feature for fan diagnosis data.
 *
 * Values: Fan diagnosis status data (string format)
 */
internal class FanDiagnosisFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    private val read: (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
) : ReadableCharacteristic(FanDiagnosis.uuid),
    VersionCallback {

    /**
     * Holds the last diagnosis text. It is null before any data arrives and again after reset.
     */
    private val fanDiagnosis = MutableLiveData<String?>()

    override fun onVersionRead(device: BluetoothDevice, value: String) {

        // LiveData.setValue must run on the main thread, so this callback is expected there.
        fanDiagnosis.value = value
        tellaToManagerCallback.onVersionRead (device, value)
    }

    /**
     * Handle fan diagnosis notification from the device
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // Decodes the whole payload from offset 0 as a string. A null result is dropped and leaves
        // the stored value unchanged.
        val value = data.getStringValue(0)
        if (value != null) {
            fanDiagnosis.value = value
            tellaToManagerCallback.onVersionRead (device, value)
            Timber.d("FAN DIAGNOSIS: $value")
        }
    }

    /**
     * Reset fan diagnosis data when disconnected
     */
    fun reset() {
        setCharacteristic(null)
        fanDiagnosis.value = null
    }
}
