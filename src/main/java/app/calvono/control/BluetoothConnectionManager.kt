/*
 * Tracks one BLE connection as a state machine fed by the library's connection and bonding
 * callbacks, Bluetooth and location broadcasts, and scan results. Every transition goes through
 * setState, which publishes the state on uiState and starts or stops scanning. Only DISCONNECTED,
 * SCANNING and BONDED let startScan scan or canConnectBle accept a device. Scan results go to
 * ScanResultsHandler, and connect sends the request through tellaToMgr. READY fires onConnect and
 * DISCONNECTED fires onDisconnect, each with the last stored device. Construction registers both
 * receivers and tries a first scan.
 */
package app.calvono.control

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import app.tellato.BluetoothEventReceiver
import app.fan.state.TellaToManager
import app.bluetooth.scan.BleScanner
import app.ble.state.PhoneState
import app.bluetooth.log.BluetoothActionLog
import app.bluetooth.scan.ScannedDevice
import app.core.feature.isBonded
import app.core.feature.isBtConnected
import app.core.feature.isInOtaMode
import app.feature.device.CountdownHelper
import app.feature.device.FormatUtils
import app.feature.device.PermissionUtils
import app.prefs.RecentDeviceStore
import com.zalnelia.calvono.base.Permission
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import no.nordicsemi.android.ble.observer.BondingObserver
import no.nordicsemi.android.ble.observer.ConnectionObserver
import timber.log.Timber

class BluetoothConnectionManager(
    private val context: Context,
    private val tellaToMgr: TellaToManager,
    private val deviceDataSource: RecentDeviceStore,
    private val onConnect: (BluDeviceMin?) -> Unit,
    private val onDisconnect: (BluDeviceMin?) -> Unit,
    private val getCurrentState: () -> PhoneState
) : CoroutineScope, ConnectionObserver, BondingObserver  {
    /**
     * One cached thread pool backs every launch, so concurrent launches do not wait on each other
     * and idle threads end on their own.
     * All of them hang off job for cancellation. job is read when the getter runs, so declaring it
     * below is fine.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher
    private val job = Job()
    private val dispatcher = Executors.newCachedThreadPool().asCoroutineDispatcher()
    /**
     * Assigned in init before any receiver or scan can read it. Its fields are changed in place
     * and then republished by assigning the holder as its own value.
     */
    internal lateinit var uiState : ConnectionStateLiveData
    /**
     * In this class only setState writes it. The starting value DISCONNECTED lets the first scan
     * from init pass startScan's state check.
     */
    internal var state = ConnectionState.DISCONNECTED
    /**
     * When true, canConnectBle also accepts devices that are not in the stored device list.
     */
    internal var autoConnect = false
    /**
     * Holds the raw device from the latest updateDevice call and is null after Bluetooth is turned
     * off. device exposes it read-only.
     */
    private var lastDevice : BluetoothDevice? = null
    val device get() = lastDevice
    val status get() = uiState
    private val scanner = BleScanner(context)
    internal val locationMonitor = CountdownHelper()
    /**
     * Built on first use and then reused, so the observer that startScan adds is the same one
     * stopScan removes. Each emission is cast and handed to a new ScanResultsHandler.
     */
    private val scanResults by lazy {
        CallbackObserver {
            @Suppress("UNCHECKED_CAST")
            ScanResultsHandler(this)(it as List<ScannedDevice?>?)
        }
    }

    /**
     * DISCONNECTED, SCANNING and BONDED are the idle states that both startScan and canConnectBle
     * require.
     */
    enum class ConnectionState {
        DISCONNECTED,
        READY,
        CONNECTED,
        DISCONNECTING,
        CONNECTING,
        SCANNING,
        BONDING,
        BONDED
    }


    /**
     * The ACL callbacks only log. On disable, setState(DISCONNECTED) tries startScan, but
     * connected is already false, so nothing starts. updateDevice(null) runs before the log entry,
     * so the log gets a null device.
     */
    private val bluetoothReceiver = BluetoothEventReceiver(
        onAclConnect = {
            Timber.d("onAclConnect: ${it.address}, bond: ${it.bondState}")
        },
        onAclDisconnect = {
            Timber.d("onAclDisconnect: ${it.address}")
        },
        onBluetoothEnabled = {
            Timber.d("onBluetoothEnabled")
            uiState.connected = true
            uiState.value = uiState
            startScan()
            BluetoothActionLog(
                lastDevice,
                "onBluetoothEnabled",
                label = null,
                getCurrentState())
        },
        onBluetoothDisabled = {
            Timber.d("onBluetoothDisabled")
            uiState.connected = false
            uiState.value = uiState
            setState(ConnectionState.DISCONNECTED)
            updateDevice(null)
            stopScan()
            BluetoothActionLog(
                lastDevice,
                "onBluetoothDisabled",
                label = null,
                getCurrentState())
        })

    /**
     * Follows the location mode. GPS on sets reconnecting and tries a scan; GPS off clears it and
     * stops scanning. startScan stays blocked until GPS returns.
     */
    private val locationReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if(PermissionUtils.isGpsEnabled(context))
            {
                uiState.reconnecting = true
                uiState.value = uiState
                startScan()
                Timber.d("locationProviderChangedReceiver: true")
            }
            else
            {
                uiState.reconnecting = false
                uiState.value = uiState
                stopScan()
                Timber.d("locationProviderChangedReceiver: false")
            }
        }
    }

    /**
     * Properties initialize in declaration order, so the receivers and scanner above already exist
     * here. uiState must be set before registration and startScan.
     */
    init
    {
        val btAdapter = BluetoothAdapter.getDefaultAdapter()
        val isBtEnabled = btAdapter != null && btAdapter.isEnabled
        val isGpsEnabled = PermissionUtils.isGpsEnabled(context)
        // This local shadows the lastDevice property. With nothing stored, it falls back to
        // BluDeviceMin built from null.
        val lastDevice = deviceDataSource.getDevices().firstOrNull() ?: BluDeviceMin.Builder.build(null)
        uiState = ConnectionStateLiveData(isBtEnabled, isGpsEnabled, lastDevice)
        // Unregistering first leaves each receiver registered once. Unregistering a receiver that
        // was never registered throws, which is ignored, and finally registers it either way.
        try {
            context.unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            // receiver was not registered yet
        } finally {
            val filter2 = IntentFilter()
            filter2.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            filter2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            context.registerReceiver(bluetoothReceiver, filter2)
        }

        try {
            context.unregisterReceiver(locationReceiver)
        } catch (e: Exception) {
            // receiver was not registered yet
        } finally {
            val filter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)
            context.registerReceiver(locationReceiver, filter)
        }
        // Starts only if Bluetooth is on, background location is granted and reconnecting is set.
        // Otherwise the state stays DISCONNECTED until a broadcast tries again.
        startScan()
    }

    /**
     * Public name for canConnectBle.
     */
    fun shouldConnect(device: BluetoothDevice) = canConnectBle(device)
    /**
     * Lets canConnectBle read the imported isInOtaMode() check as a property.
     */
    private val BluetoothDevice.isInOtaMode get() = isInOtaMode()

    /**
     * Example: a device that is SCANNING, bonded, ACL-connected, not in OTA mode and stored gives
     * true; the same device while CONNECTING gives false. The log prints each condition in the
     * order of the return expression.
     */
    internal fun canConnectBle(device: BluetoothDevice): Boolean {
        Timber.d("canConnectBle: ${device.address}\n$state\n${
            (state == ConnectionState.DISCONNECTED
                    || state == ConnectionState.SCANNING
                    || state == ConnectionState.BONDED)}\n${
            device.isBonded()}\n${
            device.isBtConnected()}\n${
            !device.isInOtaMode}\n${
            isKnownDevice(device) || autoConnect}\n" )
        return (state == ConnectionState.DISCONNECTED
                        || state == ConnectionState.SCANNING
                        || state == ConnectionState.BONDED)
                && device.isBonded()
                && device.isBtConnected()
                && !device.isInOtaMode
                && (isKnownDevice(device) || autoConnect)
    }

    /**
     * Shares the object lock with setState, and a null device is ignored. It sets CONNECTING
     * first, which stops scanning, then enqueues a direct request: 10000 ms timeout, 3 retries 100
     * ms apart. An exception is only logged.
     */
    @Synchronized
    fun connect(device: BluetoothDevice?) {
        device ?: return
        Timber.d( "Connect: ${device.address}")
        updateDevice(device)
        setState(ConnectionState.CONNECTING)
        try {
            tellaToMgr.connect(device)
                .timeout(10000L)
                .retry(3, 100)
                .useAutoConnect(false)
                .fail { device, reason ->
                    updateDevice(device)
                    // Here device is the failure callback's own parameter. DISCONNECTED restarts
                    // scanning and fires onDisconnect.
                    setState(ConnectionState.DISCONNECTED)
                }
                .done(ConnectRequestCallback)
                .enqueue()
        }
        catch (e: Exception)
        {
            Timber.e(e)
        }
    }

    /**
     * DISCONNECTING neither starts nor stops scanning.
     */
    fun disconnect() {
        setState(ConnectionState.DISCONNECTING)
        tellaToMgr.disconnect().enqueue()
    }

    /**
     * Reads the stored list on every call. It matches the address against each macAddress, both as
     * stored and after swapMacSegments. An empty store gives false.
     */
    fun isKnownDevice(device: BluetoothDevice): Boolean {
        val savedDevices: Array<BluDeviceMin> =
            deviceDataSource.getDevices()
        val savedMacAddresses =  savedDevices.map { it.macAddress }
        Timber.d("isKnownDevice ${savedMacAddresses.map { FormatUtils.Encoding.swapMacSegments(it) }}")
        return savedMacAddresses.contains(device.address) ||
                savedMacAddresses.map { FormatUtils.Encoding.swapMacSegments(it) }
                    .contains(device.address)
    }

    /**
     * Null is accepted: lastDevice becomes null and lastConnectedDevice becomes whatever
     * BluDeviceMin.Builder.build(null) returns.
     */
    fun updateDevice(device: BluetoothDevice?) {
        lastDevice = device
        val min = BluDeviceMin.Builder.build(device)
        uiState.lastConnectedDevice = min
        uiState.value = uiState
    }

    /**
     * Returns early on an unchanged state, so repeated callbacks don't re-run side effects. The
     * monitor is reentrant, so the nested setState calls from startScan and stopScan do not block.
     * Example: entering DISCONNECTED with every scan condition met calls startScan, which switches
     * to SCANNING before onDisconnect runs.
     */
    @Synchronized
    fun setState(newState: ConnectionState) {
        if(state == newState) return
        state = newState
        uiState.state = newState
        uiState.value = uiState

        when (newState) {
            ConnectionState.DISCONNECTED -> {
                startScan()
                onDisconnect(uiState.lastConnectedDevice)
            }
            ConnectionState.CONNECTED -> {
                stopScan()
            }
            ConnectionState.CONNECTING -> {
                stopScan()
            }
            ConnectionState.DISCONNECTING -> {
            }
            // onConnect fires on READY, not on CONNECTED.
            ConnectionState.READY ->{
                stopScan()
                onConnect(uiState.lastConnectedDevice)
            }
            ConnectionState.BONDING -> {
                stopScan()
            }
            ConnectionState.SCANNING -> {

            }
            // BONDED is idle, so scanning may resume. onBonded then decides whether to connect.
            ConnectionState.BONDED -> {
                startScan()
            }
        }
    }

    /**
     * If any condition fails, nothing changes. LiveData ignores a second observeForever with the
     * same observer, so repeated calls don't duplicate result delivery.
     */
    fun startScan() {
        Timber.d("startScan")
        val useBackgroundEnabled = state == ConnectionState.DISCONNECTED
                || state == ConnectionState.SCANNING
                || state == ConnectionState.BONDED
        val canScan = useBackgroundEnabled && uiState.connected &&
                PermissionUtils.isPermissionGranted(context, Permission.BackgroundLocationPermission) &&
                uiState.reconnecting
        Timber.d("canScan :$canScan")
        if (canScan) {
            scanner.startScan()
            scanner.resultsData.observeForever(scanResults)
            setState(ConnectionState.SCANNING)
        }
    }

    /**
     * Clears the collected results under a lock on the results object; the null value is set while
     * the observer is still attached. Only SCANNING drops to DISCONNECTED, and that transition
     * calls startScan again, which scans if its conditions still hold.
     */
    fun stopScan() {
        Timber.d("stopScan")
        scanner.stopScan()
        val results = scanner.resultsData
        synchronized(results) {
            results.scannedDevices.clear()
            results.seenAddresses.clear()
            results.lastSeenTimes.clear()
            results.value = null
        }
        scanner.resultsData.removeObserver(scanResults)
        if (state == ConnectionState.SCANNING) {
            setState(ConnectionState.DISCONNECTED)
        }
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        Timber.d( "connectionState: onDeviceReady")
        updateDevice(device)
        setState(ConnectionState.READY)
    }

    /**
     * setState runs before updateDevice, so onDisconnect gets the previously stored
     * lastConnectedDevice. Only reason code 3 closes tellaToMgr.
     */
    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        Timber.d( "connectionState: onDeviceDisconnected $reason")
        setState(ConnectionState.DISCONNECTED)
        updateDevice(device)
        if(reason == 3)
        {
            // close the BLE manager
            tellaToMgr.close()
        }
    }

    /**
     * BONDED may itself start a scan and become SCANNING, which canConnectBle still accepts. So a
     * known, ACL-connected device is connected at once.
     */
    override fun onBonded(device: BluetoothDevice) {
        setState(ConnectionState.BONDED)
        if(canConnectBle(device))
            connect(device)
    }

    override fun onBondingFailed(device: BluetoothDevice) {
        setState(ConnectionState.DISCONNECTED)
    }

    /**
     * The device is stored before setState, so onDisconnect receives this device.
     */
    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
        Timber.d( "connectionState: onDeviceFailedToConnect")
        updateDevice(device)
        setState(ConnectionState.DISCONNECTED)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        Timber.d( "connectionState: onDeviceConnecting")
        updateDevice(device)
        setState(ConnectionState.CONNECTING)
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        Timber.d( "connectionState: onDeviceDisconnecting")
        updateDevice(device)
        setState(ConnectionState.DISCONNECTING)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        Timber.d( "connectionState: onDeviceConnected")
        updateDevice(device)
        setState(ConnectionState.CONNECTED)
    }

    /**
     * Only logs. The state doesn't change until onBonded or onBondingFailed.
     */
    override fun onBondingRequired(device: BluetoothDevice) {
        Timber.d( "onBondingRequired")
    }

}

// Names used by the helmet controller
private fun RecentDeviceStore.getDevices() = devices
