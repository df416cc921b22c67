/*
 * Runs a BLE scan through the Nordic compatibility scanner and publishes its results and its state
 * through two LiveData objects. The scan matches devices that advertise the battery service UUID
 * or are named Blu_OTA. startScan and stopScan flip stateData.scanning and re-post stateData.
 * scanCallback feeds each result into resultsData, which tracks devices, prunes stale ones and
 * rebuilds the visible list, and stateData is re-posted only when that list changed. A Bluetooth
 * receiver registered in init marks the adapter on, or stops the scan and empties every device
 * list unless the previous state was already off or turning off.
 */
package app.bluetooth.scan

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import app.ble.state.ServiceUuid
import app.bluetooth.passive.PassiveBluetoothScanReceiver
import app.tellato.LocationStatus
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import timber.log.Timber

class BleScanner(private val context: Context) {
    val ready: Boolean = true
    /**
     * Name filtering starts on and weak-signal filtering off, so a device becomes visible only if
     * its advertised name contains "blu", whatever its signal strength.
     */
    val resultsData = ScanResultsLiveData(true, false)
    /**
     * The adapter state is read once here, and a null default adapter counts as off; later changes
     * arrive only through stateReceiver.
     */
    private val stateData = ScanStateLiveData(
        BluetoothAdapter.getDefaultAdapter()?.isEnabled == true,
        LocationStatus.isLocationEnabled(context))

    @Synchronized
    fun startScan() {
        
        Timber.d("startScan")

        // A second call while a scan is active returns early, so scanCallback is not registered
        // with the scanner twice.
        if (stateData.scanning) {
            return
        }

        // Scan settings as passed to the scanner library.
        val settings = ScanSettings.Builder().setScanMode(2).setCallbackType(1).setReportDelay(3000L)
            .setMatchMode(1).setNumOfMatches(3).setLegacy(true).setPhy(255)
            .setUseHardwareFilteringIfSupported(true).setUseHardwareBatchingIfSupported(false)
            .setUseHardwareCallbackTypesIfSupported(true).setMatchOptions(10000L, 10000L).build()
        val scanner = BluetoothLeScannerCompat.getScanner()
        val filters = ArrayList<ScanFilter>()
        val uuid = ParcelUuid(ServiceUuid.BATTERY_SERVICE.uuid)
        // The two filters are alternatives: a result passes if it advertises the battery service
        // UUID or has the device name Blu_OTA.
        filters.add(ScanFilter.Builder().setServiceUuid(uuid).build())
        filters.add(ScanFilter.Builder().setDeviceName("Blu_OTA").build())
        // Callbacks are posted on the main looper, so scanCallback can assign LiveData.value
        // directly.
        scanner.startScan(filters, settings, scanCallback, Handler(Looper.getMainLooper()))
        stateData.scanning = true
        // stateData is its own value, so assigning the same object again is what notifies
        // observers of the changed flag.
        stateData.value = stateData

        Timber.d("scanningStarted")
    }

    fun stopScan() {
        Timber.d("stopScan")
        if (!stateData.scanning) {
            return
        }
        if (!stateData.bluetoothOn) {
            return
        }

        val scanner = BluetoothLeScannerCompat.getScanner()
        scanner.stopScan(scanCallback)
        stateData.scanning = false
        stateData.value = stateData

        Timber.d("scanningStopped")
    }

    private fun addOrUpdateResult(newResult: ScanResult): Boolean =
        resultsData.addOrUpdateResult(newResult)

    private fun updateVisibleDevices(): Boolean {
        return resultsData.updateVisibleDevices()
    }

    // Callback when scan results are delivered.
    private val scanCallback = object : ScanCallback() {

        // With a report delay set, results arrive in batches; an empty batch adds nothing, so the
        // stale sweep that addOrUpdateResult would run is done here instead.
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            Timber.i("onBatchScanResults: ${LocationStatus.isLocationEnabled(context)}"
                    + " ${results.joinToString(", ", transform = DeviceAddressFunction)}")
            if (results.isEmpty()) {
                resultsData.apply {
                    // This locks the same monitor as resultsData's @Synchronized methods, so the
                    // sweep and the rebuild cannot interleave with them.
                    synchronized(this) {
                        // Remove devices which weren't seen recently.
                        devices.removeAll(StaleDeviceFilter(this))

                        // Remove stale devices from visible list.
                        updateVisibleDevices()
                    }
                }
            }

            // Update visible device list only if it really changed.
            var update = false
            // A batch of, for example, three changed results still causes only one rebuild and one
            // state post.
            for (result in results) {
                if (addOrUpdateResult(result)) {
                    update = true
                }
            }

            if (update) {
                updateVisibleDevices()
                // updateVisibleDevices has already set resultsData.value, so only stateData is
                // posted here.
                stateData.value = stateData
            }
        }

        // The error code is not used; clearing scanning lets a later startScan begin again.
        override fun onScanFailed(errorCode: Int) {
            // Scanning stopped on failure.
            stateData.scanning = false
            stateData.value = stateData
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            if (addOrUpdateResult(result)) {
                updateVisibleDevices()
                stateData.value = stateData
            }
        }
    }

    // Monitor bluetooth state changes (on, off == idle).
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra is read as STATE_OFF.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
            val prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                BluetoothAdapter.STATE_OFF)

            // Only ON, OFF and TURNING_OFF go further; TURNING_ON and every other state return
            // here.
            when (state) {
                BluetoothAdapter.STATE_ON,
                BluetoothAdapter.STATE_OFF,
                BluetoothAdapter.STATE_TURNING_OFF -> {
                }
                else -> return
            }

            if (state == BluetoothAdapter.STATE_ON) {
                //Bluetooth is on now
                stateData.bluetoothOn = true
                stateData.value = stateData
                return
            }

            // Bluetooth is off or turning off. Stop scanning and clear device lists.
            if (prevState == BluetoothAdapter.STATE_TURNING_OFF ||
                prevState == BluetoothAdapter.STATE_OFF) {
                // A move from TURNING_OFF or OFF to OFF is skipped, so stopping and clearing run
                // once, on the first step away from an on state.
                return
            }

            // This runs while bluetoothOn is still true, so the bluetoothOn check in stopScan does
            // not skip the scanner call.
            stopScan()

            stateData.apply {
                synchronized(this) {
                    bluetoothOn = false
                    scanning = false
                    value = stateData
                }
            }

            resultsData.apply {
                synchronized(this) {
                    // Clear device lists.
                    devices.clear()
                    lastSeenTimes.clear()
                    visibleDevices.clear()
                    // Observers receive null rather than an empty list.
                    value = null
                }
            }
        }
    }

    // Monitor location state changes.
    private val locationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LocationStatus.isLocationEnabled(context)
            // This re-posts the unchanged stateData object; neither the bluetoothOn flag nor the
            // scanning flag changes here.
            stateData.value = stateData
       }
    }
    class PassiveScanReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val callbackType =
                intent.getIntExtra("android.bluetooth.le.extra.CALLBACK_TYPE", -1)
            // Intents without the callback-type extra are ignored.
            if (callbackType == -1) {
                return
            }
            Timber.d("Passive background scan callback type: $callbackType")

            // results is null when the list extra is absent, and the log then shows null.
            val results: ArrayList<ScanResult>? = intent.getParcelableArrayListExtra(
                "android.bluetooth.le.extra.LIST_SCAN_RESULT")
            Timber.d(
                "onReceive: ${results?.joinToString(", ", transform = DeviceNameFunction)}" )
        }


        object DeviceNameFunction : Function1<ScanResult, CharSequence> {
            override fun invoke(result: ScanResult): CharSequence {
                // A device without a name adds an empty string to the joined log line.
                return result.device.name ?: ""
            }
        }
    }
    /**
     * This is used to log the address of every result in a batch.
     */
    object DeviceAddressFunction : Function1<ScanResult, CharSequence> {
        override fun invoke(result: ScanResult): CharSequence {
            return result.device.address
        }
    }
    private val foundIntent: Intent = Intent(context, PassiveBluetoothScanReceiver::class.java).apply { action = "FOUND" }
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so foundIntent and
     * both receivers already exist when this block runs.
     */
    init {
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the extras of
        // foundIntent.
        PendingIntent.getBroadcast( context, 80001, foundIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        PassiveScanReceiver()
        // Registration sits in finally, so it proceeds whether or not the unregister call threw.
        try {
            context.unregisterReceiver(stateReceiver)
        } catch (ignore: Exception) {
        } finally {
            context.registerReceiver(stateReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }

        try {
            context.unregisterReceiver(locationReceiver)
        } catch (ignore: Exception) {
        } finally {
            context.registerReceiver(locationReceiver, IntentFilter(LocationManager.MODE_CHANGED_ACTION))
        }
    }
}
