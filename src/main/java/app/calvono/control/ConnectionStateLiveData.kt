/*
 * A LiveData whose value is itself, carrying connection flags, state and last device; callers
 * change fields, then republish through the public setValue or postValue.
 */
package app.calvono.control

import androidx.lifecycle.LiveData
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin

class ConnectionStateLiveData(
    var connected: Boolean,
    var reconnecting: Boolean,
    _lastConnectedDevice: BluDeviceMin
) : LiveData<ConnectionStateLiveData>() {
    public override fun postValue(value: ConnectionStateLiveData?) = super.postValue(value)
    public override fun setValue(value: ConnectionStateLiveData?) = super.setValue(value)
    var state: BluetoothConnectionManager.ConnectionState =
        BluetoothConnectionManager.ConnectionState.DISCONNECTED
    var lastConnectedDevice: BluDeviceMin = _lastConnectedDevice
    val phase get() = state

    init {
        // Makes the object its own initial value, so observers receive it as soon as they
        // subscribe.
        value = this
    }
}
