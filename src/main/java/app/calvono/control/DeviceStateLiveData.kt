package app.calvono.control

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ble.state.PhoneState

/**
 * LiveData class for holding device state information
 */
class DeviceStateLiveData : MutableLiveData<DeviceStateLiveData>() {
    /**
     * The value type is this class itself, so instances carry their own fields.
     */
    var count: Int = 0
    var mediaState: PhoneState = PhoneState.OffState
    var state by this::mediaState
}
