package app.melnolia.connect.callback

import android.bluetooth.BluetoothDevice
import app.ble.state.ConnectionState
import com.zalnelia.brabetix.model.Melnolia

/**
 * Receives a found melnolia with its device and connection state.
 */
interface MelnoliaFoundCallback {
    fun onMelnoliaFound(device: BluetoothDevice, state: ConnectionState, melnolia: Melnolia?)
}
