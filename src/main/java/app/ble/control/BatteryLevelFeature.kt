package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import app.ble.callback.ConnectManagerCallback
import app.melnolia.connect.callback.MtuCallback
import app.melnolia.connect.callback.ReadableCharacteristic
import app.ble.gatt.profile.service.battery.characteristic.BatteryLevel
import app.feature.device.CountdownHelper
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Feature for battery level notifications.
 */
internal class BatteryLevelFeature(
    private val tellaToManagerCallback: ConnectManagerCallback,
    val read: (BluetoothGattCharacteristic?, ProfileDataCallback) -> Unit
) : ReadableCharacteristic(BatteryLevel.uuid),
    MtuCallback {

    private val converter = CountdownHelper()
    internal val timer get() = converter
    val currentBattery get() = getLevelData()

    // Battery level data
    private val levelLiveData by lazy { MutableLiveData<Int>() }

    // Store the last value to detect decreases
    @Volatile
    private var lastLevel: Int = -1


    /**
     * Handle battery level notification from the device
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return

        // Reads the first byte unsigned, so level is always 0..255 here.
        val level = data.getIntValue(Data.FORMAT_UINT8, 0)
        if (level != null) {
            // Handle meaningful battery events:
            // - has not previously had a value
            // - has decreased
            if (lastLevel < 0 || lastLevel > level) {
                onMtuChanged(device, level)
                Timber.d("BATTERY1: $level")
                lastLevel = level
            }

            Timber.d("BATTERY2: $level")
        }
    }

    /**
     * Handle battery level event
     */
    override fun onMtuChanged(device: BluetoothDevice, level: Int) {

        // Set even when not forwarded; setValue requires the main thread.
        levelLiveData.value = level

        // Negative levels are not forwarded
        if (level >= 0) {
            tellaToManagerCallback.onMtuChanged(device, level)
        }
    }

    fun reset() = onDisconnect()

    /**
     * Clean up when the BLE connection is lost
     */
    fun onDisconnect() {
        setCharacteristic(null)
        Timber.d("onDisConnectXXXXXXX")
        // Reset battery tracking state
        lastLevel = -1

        converter.cancel()

        // Clear battery level data
        levelLiveData.value = -1
        Timber.d("onDisConnectZZZZZZZ")
    }

    /**
     * Returns the mutable holder itself, so callers can also set values.
     */
    fun getLevelData(): MutableLiveData<Int> {
        return levelLiveData
    }
}
