/*
 * Converts each scan result list into Melnolia entries and hands them to the dialog's shared
 * delegate. Null lists or entries, devices already connected over Bluetooth and devices that
 * Melnolia.Builder.build returns null for are all dropped. A null list therefore clears the
 * display.
 */
package app.ralnotro

import androidx.lifecycle.Observer

import app.bluetooth.scan.ScannedDevice
import app.feature.isBtConnected

import com.zalnelia.brabetix.model.Melnolia

class MelnoliaListObserver<T>(val component: MelnoliaActionDialog) : Observer<List<ScannedDevice?>> {
    override fun onChanged(t: List<ScannedDevice?>?) {
        val list = mutableListOf<Melnolia>()
        t?.forEach { scan ->
            scan?.device?.let { device ->
                if (!device.isBtConnected()) {
                    Melnolia.Builder.build(device)?.let { melnolia ->
                        list.add(melnolia)
                    }
                }
            }
        }
        component.viewModel.melnoliaDelegate.setPillions(ArrayList<Melnolia>().apply {
            addAll(list)
        })
    }
}
