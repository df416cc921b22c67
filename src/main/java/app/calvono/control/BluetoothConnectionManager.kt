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
import q.a.a.a.q0
import q.a.a.a.v0

class BluetoothConnectionManager(
    private val context: Context,
    private val tellaToMgr: TellaToManager,
    private val deviceDataSource: RecentDeviceStore,
    private val onConnect: (BluDeviceMin?) -> Unit,
    private val onDisconnect: (BluDeviceMin?) -> Unit,
    private val getCurrentState: () -> PhoneState
) : CoroutineScope, q.a.a.a.j1.b, q.a.a.a.j1.a  {
    /**
     * Each access builds a new single-thread executor, so separate launches do not share a thread.
     * All of them hang off job for cancellation. job is read when the getter runs, so declaring it
     * below is fine.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val job = Job()
    private val uiState : ConnectionStateLiveData
    /**
     * DISCONNECTED is one of the states startScan accepts, so the scan at the end of init can run.
     */
    private var state = ConnectionState.DISCONNECTED
    private var autoConnect = false
    private var lastDevice : BluetoothDevice? = null
    private val scanner = BleScanner(context)
    private val locationMonitor = CountdownHelper()
    private val scanResults by lazy {
        CallbackObserver {

        }
    }

    /**
     * Scanning and auto-connect are allowed only in DISCONNECTED, SCANNING or BONDED.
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
     * The lambdas read uiState, which is set in init. This receiver is registered only after that,
     * so they never see it unset.
     */
    private val bluetoothReceiver = BluetoothEventReceiver(
        onAclConnect = {
            u.a.a.d.b("onAclConnect: ${it.address}, bond: ${it.bondState}")
        },
        onAclDisconnect = {
            u.a.a.d.b("onAclDisconnect: ${it.address}")
        },
        onBtEnabled = {
            u.a.a.d.b("onBluetoothEnabled")
            uiState.connected = true
            uiState.j(uiState)
            startScan()
            BluetoothActionLog(
                lastDevice,
                "onBluetoothEnabled",
                device = null,
                getCurrentState())
        },
        onBtDisabled = {
            u.a.a.d.b("onBluetoothDisabled")
            uiState.connected = false
            uiState.j(uiState)
            setState(ConnectionState.DISCONNECTED)
            updateDevice(null)
            stopScan()
            BluetoothActionLog(
                lastDevice,
                "onBluetoothDisabled",
                device = null,
                getCurrentState())
        })

    private val locationReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if(PermissionUtils.isGpsEnabled(context))
            {
                // startScan requires reconnecting, so this flag tracks whether GPS is on.
                uiState.reconnecting = true
                uiState.j(uiState)
                startScan()
                u.a.a.d.b("locationProviderChangedReceiver: true")
            }
            else
            {
                uiState.reconnecting = false
                uiState.j(uiState)
                stopScan()
                u.a.a.d.b("locationProviderChangedReceiver: false")
            }
        }
    }

    init
    {
        // A null adapter means the hardware has no Bluetooth; it is treated as disabled.
        val btAdapter = BluetoothAdapter.getDefaultAdapter()
        val isBtEnabled = btAdapter != null && btAdapter.isEnabled
        val isGpsEnabled = PermissionUtils.isGpsEnabled(context)
        // With no saved devices, a device built from null is used.
        val lastDevice = deviceDataSource.getDevices().firstOrNull() ?: BluDeviceMin.Builder.build(null)
        uiState = ConnectionStateLiveData(isBtEnabled, isGpsEnabled, lastDevice)
        try {
            // unregisterReceiver throws if the receiver is not registered. That is ignored, and
            // finally registers the receiver either way.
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
        // This runs last, after uiState and both receivers exist. It starts only if Bluetooth, GPS
        // and background location permission all allow it.
        startScan()
    }

    private fun canConnectBle(device: BluetoothDevice): Boolean {
        u.a.a.d.b("canConnectBle: ${device.address}\n$state\n${
            (state == ConnectionState.DISCONNECTED
                    || state == ConnectionState.SCANNING
                    || state == ConnectionState.BONDED)}\n${
            device.isBonded()}\n${
            device.isBtConnected()}\n${
            !device.isInOtaMode}\n${
            isKnownDevice(device) || autoConnect}\n" )
        // Needs an allowed state, a bonded and connected device that is not in OTA mode, and
        // either a saved address or autoConnect.
        return (state == ConnectionState.DISCONNECTED
                        || state == ConnectionState.SCANNING
                        || state == ConnectionState.BONDED)
                && device.isBonded()
                && device.isBtConnected()
                && !device.isInOtaMode
                && (isKnownDevice(device) || autoConnect)
    }

    @Synchronized
    fun connect(device: BluetoothDevice?) {
        // A null device is ignored without any state change.
        device ?: return
        u.a.a.d.b( "Connect: ${device.address}")
        updateDevice(device)
        // updateDevice runs first so the connecting state is shown with its target. CONNECTING
        // also stops scanning.
        setState(ConnectionState.CONNECTING)
        try {
            val request = tellaToMgr.a(device)
            if (request.m != null) {
                throw IllegalStateException("Request already started")
            }
            request.n = 10000L
            request.r = 3
            request.s = 100
            request.t = false
            request.g = object : q.a.a.a.h1.c {
                override fun a(device: BluetoothDevice, reason: Int) {
                    updateDevice(device)
                    // DISCONNECTED restarts scanning and calls onDisconnect.
                    setState(ConnectionState.DISCONNECTED)
                }
            }
            request.f = ConnectRequestCallback
            request.a()
        }
        catch (e: Exception)
        {
            u.a.a.d.c(e)
        }
    }

    fun disconnect() {
        // DISCONNECTING has no side effects; scanning resumes only when a callback sets
        // DISCONNECTED.
        setState(ConnectionState.DISCONNECTING)
        val request = q0(v0.a.DISCONNECT)
        request.h(tellaToMgr.b_3)
        request.a()
    }

    fun isKnownDevice(device: BluetoothDevice): Boolean {
        val savedDevices: Array<BluDeviceMin> =
            deviceDataSource.getDevices()
        val savedMacAddresses =  savedDevices.map { it.macAddress }
        u.a.a.d.b("isKnownDevice ${savedMacAddresses.map { FormatUtils.Encoding.swapMacSegments(it) }}")
        // An address matches either as stored or after swapMacSegments. An empty store never
        // matches unless autoConnect is set.
        return savedMacAddresses.contains(device.address) ||
                savedMacAddresses.map { FormatUtils.Encoding.swapMacSegments(it) }
                    .contains(device.address)
    }

    fun updateDevice(device: BluetoothDevice?) {
        lastDevice = device
        val min = BluDeviceMin.Builder.build(device)
        uiState.lastConnectedDevice = min
        uiState.j(uiState)
    }

    @Synchronized
    fun setState(newState: ConnectionState) {
        // Repeating a state is ignored, so onConnect and onDisconnect fire once per transition.
        if(state == newState) return
        state = newState
        uiState.state = newState
        uiState.j(uiState)

        when (newState) {
            ConnectionState.DISCONNECTED -> {
                // startScan may move the state to SCANNING and reenter this method before
                // onDisconnect runs. The monitor is reentrant, so the nested call does not block.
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
            ConnectionState.READY ->{
                stopScan()
                // onConnect fires on READY, not on CONNECTED.
                onConnect(uiState.lastConnectedDevice)
            }
            ConnectionState.BONDING -> {
                stopScan()
            }
            ConnectionState.SCANNING -> {

            }
            ConnectionState.BONDED -> {
                startScan()
            }
        }
    }

    fun startScan() {
        u.a.a.d.b("startScan")
        val useBackgroundEnabled = state == ConnectionState.DISCONNECTED
                || state == ConnectionState.SCANNING
                || state == ConnectionState.BONDED
        val canScan = useBackgroundEnabled && uiState.connected &&
                PermissionUtils.isPermissionGranted(context, Permission.BackgroundLocationPermission) &&
                uiState.reconnecting
        u.a.a.d.b("canScan :$canScan")
        if (canScan) {
            scanner.startScan()
            scanner.resultsData.g(scanResults)
            setState(ConnectionState.SCANNING)
        }
    }

    fun stopScan() {
        u.a.a.d.b("stopScan")
        scanner.stopScan()
        val results = scanner.resultsData
        synchronized(results) {
            results.scannedDevices.clear()
            results.seenAddresses.clear()
            results.lastSeenTimes.clear()
            results.j(null)
        }
        scanner.resultsData.k(scanResults)
        // Only SCANNING falls back, and that fallback reruns startScan. The scan restarts only if
        // Bluetooth, GPS and permission still allow it.
        if (state == ConnectionState.SCANNING) {
            setState(ConnectionState.DISCONNECTED)
        }
    }

    override fun a(device: BluetoothDevice) {
        u.a.a.d.b( "connectionState: onDeviceReady")
        updateDevice(device)
        setState(ConnectionState.READY)
    }

    override fun j(device: BluetoothDevice, reason: Int) {
        u.a.a.d.b( "connectionState: onDeviceDisconnected $reason")
        // The state changes before updateDevice, so onDisconnect receives the previous device, not
        // this one.
        setState(ConnectionState.DISCONNECTED)
        updateDevice(device)
        if(reason == 3)
        {
            // close the BLE manager
            try {
                tellaToMgr.a_4.unregisterReceiver(tellaToMgr.e_3)
            } catch (e: Exception) {
            }
            tellaToMgr.b_3.e()
        }
    }

    override fun u(device: BluetoothDevice) {
        setState(ConnectionState.BONDED)
        // BONDED may already have turned into SCANNING through startScan; both pass canConnectBle.
        if(canConnectBle(device))
            connect(device)
    }

    override fun v(device: BluetoothDevice) {
        setState(ConnectionState.DISCONNECTED)
    }

    override fun q(device: BluetoothDevice, reason: Int) {
        u.a.a.d.b( "connectionState: onDeviceFailedToConnect")
        updateDevice(device)
        setState(ConnectionState.DISCONNECTED)
    }

    override fun r(device: BluetoothDevice) {
        u.a.a.d.b( "connectionState: onDeviceConnecting")
        updateDevice(device)
        setState(ConnectionState.CONNECTING)
    }

    override fun t(device: BluetoothDevice) {
        u.a.a.d.b( "connectionState: onDeviceDisconnecting")
        updateDevice(device)
        setState(ConnectionState.DISCONNECTING)
    }

    override fun y(device: BluetoothDevice) {
        u.a.a.d.b( "connectionState: onDeviceConnected")
        updateDevice(device)
        setState(ConnectionState.CONNECTED)
    }

    override fun z(device: BluetoothDevice) {
        u.a.a.d.b( "onBondingRequired")
    }

}
