package app.calvono.control

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin

/**
 * A LiveData whose value type is itself. state always starts as DISCONNECTED, whatever connected
 * says.
 */
class ConnectionStateLiveData(
    var connected: Boolean,
    var reconnecting: Boolean,
    _lastConnectedDevice: BluDeviceMin
) : MutableLiveData<ConnectionStateLiveData>() {
    var state: BluetoothConnectionManager.ConnectionState =
        BluetoothConnectionManager.ConnectionState.DISCONNECTED
    var lastConnectedDevice: BluDeviceMin = _lastConnectedDevice
    val phase get() = state

    init {
        value = this
    }
}
