package app.fan.state

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.ble.state.ExtendedCode
import app.melnolia.connect.callback.MelnoliaEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.helmet.StandInHelmet
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TellaToManagerDebugTest {
    @Test
    fun connects() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val events = mutableListOf<String>()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MelnoliaEventListener::class.java)) { _, m, a ->
            events.add(m.name + " " + a?.drop(1)?.joinToString()); null } as MelnoliaEventListener
        val helmet = StandInHelmet()
        val manager = TellaToManager(context, listener)
        manager.connect(helmet.device).enqueue()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        println(events)
        assertTrue(manager.isReady)
        helmet.state(6)
        helmet.tap(2)
        helmet.battery(40)
        manager.deviceInfoChar.sendState(ExtendedCode.FifthExtended)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println(events)
        assertEquals(listOf(0x83), helmet.commands)
    }
}
