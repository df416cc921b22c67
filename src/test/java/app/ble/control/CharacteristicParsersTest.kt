package app.ble.control

import android.bluetooth.BluetoothAdapter
import app.ble.state.ConnectionState
import app.ble.state.ExtendedCode
import app.ble.state.ModeCode
import app.ble.state.PhoneState
import app.ble.state.PowerMode
import app.melnolia.connect.callback.MelnoliaEventListener
import no.nordicsemi.android.ble.data.Data
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** What each characteristic handler makes of the bytes it receives or has sent. */
@RunWith(RobolectricTestRunner::class)
class CharacteristicParsersTest {
    private val events = mutableListOf<List<Any?>>()
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MelnoliaEventListener::class.java)) { _, m, a ->
        events.add(listOf(m.name) + a.drop(1)); null
    } as MelnoliaEventListener
    private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:4F:33:12:34:56")
    private val written = mutableListOf<ByteArray>()
    private val write: BleWriteFunction = { _, data, _ -> written.add(data.value!!) }
    private val read: BleReadFunction = { _, _ -> }

    private fun bytes(vararg b: Int) = Data(ByteArray(b.size) { b[it].toByte() })

    @Test
    fun stateBytesBecomePhoneStatesAndCommandEchoesBecomeCodes() {
        val handler = StateHandler(listener, write, read)
        handler.onDataReceived(device, bytes(2))
        handler.onDataReceived(device, bytes(2))
        handler.onDataReceived(device, bytes(0x0A))
        // Incoming call: code byte, the number, one trailing byte.
        handler.onDataReceived(device, Data(byteArrayOf(20) + "5551234".toByteArray() + byteArrayOf(0)))
        handler.onDataReceived(device, bytes(1))
        handler.onDataSent(device, bytes(0x83))
        handler.onDataSent(device, bytes(0x8F))
        assertEquals(listOf(
            listOf("onStateChanged", PhoneState.MusicState),
            listOf("onStateChanged", PhoneState.PhoneCallIncoming("5551234")),
            listOf("onStateChanged", PhoneState.IdleState),
            listOf("onServiceFound", ExtendedCode.FifthExtended)), events)
        handler.sendState(ExtendedCode.TwelfthExtended)
        assertArrayEquals(byteArrayOf(0x92.toByte()), written.single())
    }

    @Test
    fun pillionStatusTextAndFramesNameTheLink() {
        val handler = MelnoliaStatusHandler(listener, write, read)
        handler.onDataReceived(device, Data.from("SRV CONNECTED"))
        handler.onDataReceived(device, Data.from("FAILED 01"))
        // Frame bytes arrive reversed: server 000000000000, client 112233445566, status 0x30.
        val frame = (ByteArray(6) + byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66) + byteArrayOf(0x30)).reversedArray()
        handler.onDataReceived(device, Data(frame))
        handler.onDataReceived(device, bytes(1, 2, 3))
        assertEquals(listOf(ConnectionState.ServiceConnected, ConnectionState.Failed, ConnectionState.Connected),
            events.map { it[1] })
        assertEquals("11:22:33:44:55:66", (events[2][2] as com.zalnelia.brabetix.model.Melnolia).macAddress)
    }

    @Test
    fun volumeIsTheFirstByteLess112AndRepeatedCodesAreNotResent() {
        val volume = VolumeController(listener, write, read)
        volume.onDataReceived(device, bytes(0x7A))
        volume.sendCommand("770D79B985")
        volume.sendCommand("770D79B985")
        assertEquals(listOf(listOf("onConnectionChanged", 10, false)), events)
        assertArrayEquals(byteArrayOf(0x77, 0x0D, 0x79, 0xB9.toByte(), 0x85.toByte()), written.single())
        assertEquals("770D79B985", StateCodeBuilder.buildStateCode(PhoneState.IdleState, 0, true, 50, 0, 0, 0, 0, 0, 60, 80))
    }

    @Test
    fun batteryIsForwardedFirstAndWhenItFalls() {
        val battery = BatteryLevelFeature(listener, read)
        listOf(80, 90, 70).forEach { battery.onDataReceived(device, bytes(it)) }
        assertEquals(listOf(listOf("onMtuChanged", 80), listOf("onMtuChanged", 70)), events)
    }

    @Test
    fun tapsOneToFiveAreModesAndOtherBytesAreDropped() {
        val buttons = ButtonHandler(listener, write)
        buttons.onDataReceived(device, bytes(3))
        buttons.onDataReceived(device, bytes(9))
        assertEquals(listOf(listOf("onCharacteristicChanged", ModeCode.ThirdMode)), events)
    }

    @Test
    fun fanSpeedByteIsAPowerModeAndOnlyAChangeIsWritten() {
        val fan = FanSpeedControl(listener, write, read)
        fan.onDataReceived(device, bytes(2))
        fan.writeSpeed(PowerMode.TurboMode)
        fan.writeSpeed(PowerMode.BeastMode)
        assertEquals(listOf(listOf("onNotify", PowerMode.TurboMode, false)), events)
        assertArrayEquals(byteArrayOf(3), written.single())
    }
}
