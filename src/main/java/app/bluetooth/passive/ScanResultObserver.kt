/*
 * Handles each scan-results update while holding a lock on the manager. It skips null,
 * non-connectable and non-target devices, builds a Melnolia from a match, sets Connected and
 * starts the manager's connect.
 */
package app.bluetooth.passive

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.Observer
import app.bluetooth.scan.ScannedDevice
import com.zalnelia.brabetix.model.Melnolia

class ScanResultObserver(private val owner: MelnoliaConnectionManager) : Observer<Any?> {

    override fun onChanged(data: Any?) {

        (data as List<*>?)?.let { devices ->
            synchronized(owner) {
                devices.forEach {
                    it as ScannedDevice?
                    if (it == null || it.device == null) {
                        return@forEach
                    }
                    val filter = it.scanResult
                    if (filter != null && !filter.isConnectable) {
                        return@forEach
                    }
                    if (!owner.isTargetDevice(it.device as BluetoothDevice)) {
                        return@forEach
                    }
                    val melnolia = Melnolia.Builder.build(it.device!!)
                    if (melnolia == null) {
                        // This return leaves onChanged, not just this device, so the rest of the
                        // batch is skipped.
                        return
                    } else {
                        // connect then replaces Connected with Connecting, so later devices in
                        // this batch fail isTargetDevice's Idle-or-Scanned check.
                        owner.getState().updateState(MelnoliaConnectionState.ConnectionState.Connected(melnolia))
                        owner.connect(melnolia)
                    }
                }
            }
        }
    }
}
