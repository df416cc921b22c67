/*
 * Turns Bluetooth system broadcasts into the four callbacks supplied by the owner. onReceive
 * dispatches on the intent action: ACL connect and disconnect events pass their device to a
 * callback only if the device extra is present and passes isTargetDevice. Adapter state changes
 * map to the enabled and disabled callbacks. The receiver keeps no state of its own.
 */
package app.tellato

import timber.log.Timber
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BluetoothEventReceiver(
    val onAclConnect: (BluetoothDevice) -> Unit,
    val onAclDisconnect: (BluetoothDevice) -> Unit,
    val onBluetoothEnabled: () -> Unit,
    val onBluetoothDisabled: () -> Unit
) : BroadcastReceiver() {

    /**
     * A null intent or a missing action is ignored. The context is not used.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        val action = intent.action ?: return
        when (action) {
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                ?.takeIf(::isTargetDevice)?.let(onAclDisconnect)
            BluetoothDevice.ACTION_ACL_CONNECTED -> intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                ?.takeIf(::isTargetDevice)?.let(onAclConnect)
            // CONNECTED and DISCONNECTED are only logged here. TURNING_ON and the ERROR default
            // match no branch, so they are dropped.
            BluetoothAdapter.ACTION_STATE_CHANGED -> when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_CONNECTED -> Timber.d("STATE_CONNECTED")
                BluetoothAdapter.STATE_DISCONNECTED -> Timber.d("STATE_DISCONNECTED")
                BluetoothAdapter.STATE_ON -> onBluetoothEnabled()
                // Both TURNING_OFF and OFF call onBluetoothDisabled, so one shutdown can fire it
                // twice.
                BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF -> onBluetoothDisabled()
            }
        }
    }

    /**
     * All three checks must hold. A device with a null name is rejected.
     */
    fun isTargetDevice(it: BluetoothDevice) =
        // the name has to start with "blu"
        it.name?.startsWith("blu", ignoreCase = true) == true &&
                // excludes devices that are not bonded
                it.bondState != BluetoothDevice.BOND_NONE &&
                // excludes LE-only devices
                it.type != BluetoothDevice.DEVICE_TYPE_LE
}
