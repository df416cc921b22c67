package app.calvono.control

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import app.ble.state.ConnectionState as PillionState
import app.ble.state.ExtendedCode
import app.ble.state.ModeCode
import app.ble.state.PhoneState
import app.calvono.control.BluetoothConnectionManager.ConnectionState
import app.bluetooth.passive.MelnoliaConnectionManager
import app.fan.state.TellaToManager
import app.feature.device.AppExecutors
import app.feature.device.FormatUtils
import app.melnolia.connect.callback.MelnoliaEventListener
import app.prefs.RecentDeviceStore
import com.google.gson.Gson
import com.zalnelia.brabetix.model.Melnolia
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.helmet.StandInHelmet
import no.nordicsemi.android.ble.data.Data
import java.lang.reflect.Proxy
import java.time.Duration

/** The link to the stand-in helmet: scan, connect, ready, notifications, commands, reconnect. */
@RunWith(RobolectricTestRunner::class)
class BluetoothLinkTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<List<Any?>>()
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MelnoliaEventListener::class.java)) { _, m, a ->
        events.add(listOf(m.name) + a.drop(1)); null
    } as MelnoliaEventListener
    private val connects = mutableListOf<BluDeviceMin?>()
    private val disconnects = mutableListOf<BluDeviceMin?>()
    private val helmet by lazy { StandInHelmet() }
    private val manager by lazy { TellaToManager(context, listener) }

    @Before
    fun bluetoothAndLocationOn() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun link(saved: String?): BluetoothConnectionManager {
        val store = RecentDeviceStore.getInstance(AppExecutors(), context)
        saved?.let { store.preferences.edit().putStringSet("devices", setOf(Gson().toJson(BluDeviceMin.Builder.build(helmet.device).apply { macAddress = it }))).commit() }
        return BluetoothConnectionManager(context, manager, store, { connects.add(it) }, { disconnects.add(it) }, { PhoneState.IdleState })
            .also { manager.setConnectionObserver(it) }
    }

    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun advertLeadsToReadyThenNotificationsAndACommand() {
        val link = link(helmet.address)
        helmet.advertise()
        pass(10)
        assertEquals(ConnectionState.READY, link.state)
        assertEquals(helmet.address, connects.single()?.macAddress)
        // Read on READY: battery, firmware and hardware versions.
        assertTrue(events.containsAll(listOf(listOf("onMtuChanged", 80), listOf("onNameRead", "BLU_V_1.4.2"), listOf("onSerialRead", "HW_2"))))
        events.clear()
        helmet.state(8)
        helmet.tap(1)
        helmet.notify(StandInHelmet.I2C, byteArrayOf(0x0A, 0x0B))
        helmet.notify(StandInHelmet.FAN_DIAGNOSIS, "FAN OK".toByteArray())
        pass(1)
        manager.deviceInfoChar.sendState(ExtendedCode.FirstExtended)
        pass(1)
        assertEquals(listOf(0x81), helmet.commands)
        assertEquals(listOf(listOf("onStateChanged", PhoneState.VoiceRecognitionState), listOf("onCharacteristicChanged", ModeCode.FirstMode),
            listOf("onModelRead", "0a0b"), listOf("onVersionRead", "FAN OK"),
            listOf("onServiceFound", ExtendedCode.FirstExtended), listOf("onStateChanged", PhoneState.MusicState)), events)
    }

    @Test
    fun droppedLinkIsConnectedAgainFromTheNextAdvert() {
        val link = link(FormatUtils.Encoding.swapMacSegments(helmet.address))
        helmet.advertise()
        pass(10)
        helmet.dropLink()
        pass(1)
        assertEquals(ConnectionState.SCANNING, link.state)
        assertEquals(1, disconnects.size)
        helmet.advertise()
        pass(10)
        assertEquals(ConnectionState.READY, link.state)
        assertEquals(2, connects.size)
    }

    @Test
    fun otaSwitchRestartsTheHelmetInOtaModeWhichIsConnectedOnlyWithAutoConnect() {
        val link = link(helmet.address)
        helmet.advertise()
        pass(10)
        manager.configChar.apply { writer(characteristic, Data.opCode(enableValue), this) }
        pass(1)
        helmet.advertise()
        pass(10)
        assertTrue(helmet.otaMode)
        assertEquals(ConnectionState.SCANNING, link.state)
        link.autoConnect = true
        helmet.advertise()
        pass(10)
        assertEquals(ConnectionState.READY, link.state)
        assertTrue(manager.hasOtaService)
    }

    @Test
    fun unbondedHelmetIsBondedWithAutoConnectAndTheBondTimesOut() {
        val link = link(null)
        link.autoConnect = true
        shadowOf(helmet.device).setBondState(BluetoothDevice.BOND_NONE)
        helmet.advertise()
        pass(4)
        assertEquals(ConnectionState.BONDING, link.state)
        pass(30)
        assertEquals(ConnectionState.SCANNING, link.state)
    }

    @Test
    fun storedPillionInRangeIsConnectedThroughTheHelmet() {
        val link = link(helmet.address)
        helmet.advertise()
        pass(10)
        val pillion = StandInHelmet("11:22:33:44:55:66", "BLU3E20_5566")
        val store = RecentDeviceStore.getInstance(AppExecutors(), context)
        store.preferences.edit().putStringSet("pillions", setOf(Gson().toJson(Melnolia.Builder.build(pillion.device)))).commit()
        MelnoliaConnectionManager(context, manager.sensorChar, store, { link.uiState.lastConnectedDevice }, { true }).startScan()
        pillion.advertise()
        // The connect command goes out after a random wait of up to 4.8 s on a worker thread.
        val connect = "CONNECT".toByteArray() + byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66)
        for (i in 0 until 80) {
            pass(1)
            if (helmet.writes[StandInHelmet.PILLION].orEmpty().any { it.contentEquals(connect) }) break
            Thread.sleep(100)
        }
        pass(1)
        assertTrue(events.contains(listOf("onMelnoliaFound", PillionState.Connected, null)))
    }

    @Test
    fun helmetNotSavedIsNotConnected() {
        val link = link(null)
        helmet.advertise()
        pass(10)
        assertEquals(ConnectionState.SCANNING, link.state)
        assertEquals(emptyList<BluDeviceMin?>(), connects)
    }
}
