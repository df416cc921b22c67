package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.ReadWriteCharacteristic
import app.melnolia.connect.callback.RssiCallback
import app.ble.gatt.profile.service.ota.characteristic.OtaSwitchButton
import app.feature.asMutableLiveData
import app.feature.device.FormatUtils
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import okhttp3.internal.toHexString
import timber.log.Timber

/**
 * Feature for OTA switch button events.
 *
 * Parses switch events from sent and received data and can change the
 * sleep time of the device.
 */
internal class OtaSwitchFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    private val write: (BluetoothGattCharacteristic?, Data, DataSentCallback) -> Unit,
    private val read: (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
) : ReadWriteCharacteristic(OtaSwitchButton.uuid),
    RssiCallback {
    fun read(characteristic: BluetoothGattCharacteristic?, callback: ProfileDataCallback) = read.invoke(characteristic, callback)

    /**
     * Starts at 0 and returns to 0 on disconnect, so observers see 0 whenever no switch value is
     * current.
     */
    private val switchEvents by lazy { MutableLiveData(0) }

    override fun onDataSent(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // Written data goes through the same parse and post as notifications, so a sleep-time
        // command sent below also becomes a switch event.
        val value = parseSwitchValue(data.value)
        if (value != null) {
            onRssiChanged(device, value)
            Timber.d("OTA SWITCH EVENT: $value")
        }
    }


    /**
     * Handle notification of switch button press
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        val value = parseSwitchValue(data.value)
        if (value != null) {
            onRssiChanged(device, value)
            Timber.d("OTA SWITCH EVENT: $value")
        }
    }

    /**
     * Handle switch button event
     */
    override fun onRssiChanged(
        device: BluetoothDevice,
        bars: Int
    ) {
        // postValue may be called from any thread and delivers later on the main thread.
        switchEvents.asMutableLiveData()?.postValue(bars)
        tellaToManagerCallback.onRssiChanged(device, bars)
    }

    /**
     * Parse switch button value from byte data:
     * the hex string without its first byte, or null when that fails
     */
    private fun parseSwitchValue(bytes: ByteArray?): Int? {
        return try {
            // Fewer than two hex characters make substring throw, which is caught below; an empty
            // or non-hex rest, or one too large for Int, gives null from toIntOrNull.
            FormatUtils.Encoding.toHexString(bytes).substring(2).toIntOrNull(16)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Change sleep time by writing 0xFF00 + time
     * Times outside 0..255 are only logged
     */
    fun changeSleepTime(time: Int) {
        Timber.d("changeSleepTime ${0xFF00 + time}")
        // The range keeps 0xFF00 + time within 0xFF00..0xFFFF. For example, time 30 gives 0xFF1E,
        // which is the hex "ff1e" and the two bytes FF 1E.
        if (time in 0..255) {
            val command = Data(FormatUtils.Encoding.hexToBytes((0xFF00 + time).toHexString()))
            // Passing this as the sent callback routes the command back through onDataSent.
            write(
                characteristic,
                command,
                this
            )
        }
    }

    fun reset() = onDisconnect()

    /**
     * Clean up when the BLE connection is lost
     */
    fun onDisconnect() {
        Timber.d("onDisConnect88")
        // Later writes get a null characteristic until a new one is set.
        characteristic = null
        Timber.d("onDisConnect99")
        // setValue must run on the main thread, so onDisconnect has to be called there.
        switchEvents.asMutableLiveData()?.value = 0
        Timber.d("onDisConnect00")
    }

    // Names used by the helmet controller
    fun setUpdateInterval(time: Int) = changeSleepTime(time)
}
