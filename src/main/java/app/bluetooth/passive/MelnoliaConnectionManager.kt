package app.bluetooth.passive

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.ble.control.MelnoliaStatusHandler
import app.bluetooth.passive.MelnoliaConnectionState.ConnectionState.Connected
import app.bluetooth.passive.MelnoliaConnectionState.ConnectionState.Connecting
import app.bluetooth.passive.MelnoliaConnectionState.ConnectionState.Idle
import app.bluetooth.passive.MelnoliaConnectionState.ConnectionState.Scanned
import app.bluetooth.scan.BleScanner
import app.feature.device.FormatUtils
import app.prefs.RecentDeviceStore
import com.zalnelia.brabetix.model.Melnolia
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.data.Data

/**
 * Watches BLE scan results for stored melnolia addresses and sends a connect command when one
 * matches. Coroutines run on Dispatchers.Default under a SupervisorJob, so one failed launch does
 * not cancel the others.
 */
class MelnoliaConnectionManager(
    context: Context,
    private val melnoliaControl: MelnoliaStatusHandler,
    private val deviceDataSource: RecentDeviceStore,
    private val getActiveDevice: () -> BluDeviceMin,
    private val isConnected: () -> Boolean
) : CoroutineScope {

    internal val melnoliaScanner = BleScanner(context)

    private lateinit var macAddresses: Array<String>
    internal var melnoliaAddresses by this::macAddresses
    internal val deviceStore get() = deviceDataSource
    val status get() = getState()
    fun refresh() = startScan()

    private val stateHolder by lazy {
        MelnoliaConnectionState()
    }

    init {
        // Address snapshot taken at construction; startScan refreshes it, so pillions stored later
        // only match after the next scan start.
        macAddresses = deviceDataSource
            .getPillions()
            .map { it.macAddress }
            .toTypedArray()
    }

    private val scope = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Default

    private val stateObserver: ScanResultObserver by lazy {
        ScanResultObserver(this)
    }

    fun isTargetDevice(device: BluetoothDevice): Boolean {
        //-- ignore if there is no mac address in device
        if (device.address == null) {
            return false
        }
        //-- only search while idle or scanning
        if (!(stateHolder.state is Idle || stateHolder.state is Scanned)) {
            return false
        }
        //-- ignore if the same with active device
        val activeDevice = getActiveDevice()
        val macActive = activeDevice.macAddress
        if (macActive == device.address) {
            return false
        }
        // Exact, case-sensitive string match, so stored addresses must use the same letter case as
        // the scanned ones.
        return macAddresses.contains(device.address)
    }

    fun connect(melnolia: Melnolia) {
        connectedMelnolia = melnolia
        // Connecting until the helmet reports the pillion's link; no scan starts meanwhile.
        stateHolder.updateState(Connecting(melnolia))
        launch {
            // nextInt(1, 25) yields 1 to 24, giving a wait of 200 ms to 4800 ms in 200 ms steps.
            delay(Random.nextInt(1, 25) * 200L)
            val macAddress = melnolia.macAddress
            //-- connect command: the prefix as hex digits followed by the mac address without colons
            val output = StringBuilder("")
            // Each prefix character becomes at least two lowercase hex digits of its code. For
            // example, prefix "C" with address "01:02:03:04:05:06" gives "43010203040506".
            for (ch in melnoliaControl.commandPrefix.toCharArray()) {
                output.append(String.format("%02x", ch.toInt()))
            }
            val command = StringBuilder()
                .append(output.toString())
                .append(macAddress.replace(":", ""))
                .toString()
            melnoliaControl.writeCharacteristic(
                melnoliaControl.characteristic,
                Data(FormatUtils.Encoding.hexToBytes(command)),
                melnoliaControl
            )
            connectedMelnolia = melnolia
        }
    }

    private var connectedMelnolia: Melnolia? = null
    internal var melnolia by this::connectedMelnolia

    //-- start scanning for melnolia devices
    fun startScan() {
        // No scan starts while Connecting or Connected, or while isConnected() is false.
        if (stateHolder.state is Connecting) {
            return
        }
        if (stateHolder.state is Connected) {
            return //-- already connected
        }
        //-- only scan while connected
        if (!isConnected()) {
            return
        }
        macAddresses = deviceDataSource
            .getPillions()
            .map { it.macAddress }
            .toTypedArray()
        melnoliaScanner.startScan()
        // LiveData requires observeForever to run on the main thread, so startScan must be called
        // there.
        melnoliaScanner.resultsData.observeForever(stateObserver)
        stateHolder.updateState(Scanned(arrayOf()))
    }

    //-- current state of the state machine
    fun getState(): MelnoliaConnectionState {
        return stateHolder
    }
}

// Another name of the store's pillion list.
private fun RecentDeviceStore.getPillions() = pillions
