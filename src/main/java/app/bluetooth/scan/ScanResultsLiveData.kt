package app.bluetooth.scan

import androidx.lifecycle.LiveData
import android.os.ParcelUuid
import androidx.lifecycle.MutableLiveData
import app.ble.state.ServiceUuid
import no.nordicsemi.android.support.v18.scanner.ScanResult

class ScanResultsLiveData(var filterBleNames: Boolean, var filterWeakSignals: Boolean) :
    MutableLiveData<List<ScannedDevice>>() {
    internal val devices: MutableList<ScannedDevice> = ArrayList()
    internal var visibleDevices = ArrayList<ScannedDevice>()
    internal val scannedDevices get() = devices
    internal val seenAddresses get() = visibleDevices
    /**
     * This hold the time the device were last seen.
     *
     *
     * Key: String device address\n
     * Value: Long device last seen time
     */
    internal val lastSeenTimes: MutableMap<String, Long> = LinkedHashMap()

    @Synchronized
    fun updateVisibleDevices(): Boolean {
        // Collect the devices matching the filters.
        val updatedDevices: MutableList<ScannedDevice> = ArrayList()
        for (device in devices) {
            if (matchesFilter(device.scanResult)) {
                val maxRssi = device.maxRssi
                // The check uses maxRssi, the strongest reading seen, so one close reading keeps
                // the device visible. The -50 threshold must match the one in addOrUpdateResult.
                if (!filterWeakSignals || maxRssi >= -50
                ) {
                    updatedDevices.add(device)
                }
            }
        }

        // The same list instance is refilled rather than replaced.
        visibleDevices.clear()
        visibleDevices.addAll(updatedDevices)
        value = visibleDevices
        return visibleDevices.isNotEmpty()
    }

    @Synchronized
    fun addOrUpdateResult(result: ScanResult): Boolean {
        // Remove devices which weren't seen recently.
        devices.removeAll(StaleDeviceFilter(this))

        // Add or update device.
        var updated = false
        val i = indexOfDevice(result)
        val device: ScannedDevice
        if (i == -1) {
            device = ScannedDevice(result)
            devices.add(device)
        } else {
            device = devices[i]
        }
        // The timestamp is set inside the same lock as the sweep, so a device just added is not
        // removed by the next sweep.
        lastSeenTimes[device.device!!.address] = System.currentTimeMillis()
        device.update(result)

        // Already visible devices are reported as updated,
        // other devices only if they match the filters.
        if (visibleDevices.contains(device)) { // Check by MAC address
            updated = true
        } else if (matchesFilter(result)) { // Check if device matches filters
            val maxRssi = device.maxRssi
            if (!filterWeakSignals || maxRssi >= -50) { // Check if device is close enough
                updated = true
            }
        }
        return updated
    }

    /**
     * Returns -1 when no stored device has the result's address.
     */
    private fun indexOfDevice(result: ScanResult): Int {
        for (i in devices.indices) {
            val device = devices[i]
            if (device.device!!.address == result.device.address) {
                return i
            }
        }

        return -1
    }

    /**
     * With name filtering on, a missing result, record or name fails the filter. The match is a
     * case-insensitive substring match.
     */
    private fun matchesFilter(result: ScanResult?): Boolean {
        //only filter for Blu devices if needed.
        return (!filterBleNames
                || (result?.scanRecord?.deviceName != null && result.scanRecord!!.deviceName!!.contains("blu", ignoreCase = true)))
    }

    companion object {
        private val BATTERY_LEVEL_CHARACTERISTIC = ParcelUuid(ServiceUuid.BatteryServiceChars.ServiceConfigHolder.uuid)
    }
}
