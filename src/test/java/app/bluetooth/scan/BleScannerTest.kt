package app.bluetooth.scan

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.helmet.StandInHelmet
import java.time.Duration

/** The scan keeps devices named "blu…" and drops those not seen for 5 s. */
@RunWith(RobolectricTestRunner::class)
class BleScannerTest {
    @Test
    fun onlyBluNamedDevicesShowAndUnseenOnesAreDropped() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val scanner = BleScanner(context)
        scanner.startScan()
        val helmet = StandInHelmet()
        val speaker = StandInHelmet("11:22:33:44:55:66", "Speaker")
        helmet.advertise()
        speaker.advertise()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf(helmet.address), scanner.resultsData.value?.map { it.device?.address })
        // Last seen 6 s ago and silent since: the next batch sweeps it out.
        scanner.resultsData.lastSeenTimes[helmet.address] = System.currentTimeMillis() - 6000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(emptyList<String>(), scanner.resultsData.value?.map { it.device?.address })
    }
}
