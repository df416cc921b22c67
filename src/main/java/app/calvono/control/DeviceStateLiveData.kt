/*
 * Holds a count and a media state and publishes itself as its own value. Public setValue and
 * postValue let other code push changes.
 */
package app.calvono.control

import androidx.lifecycle.LiveData
import app.ble.state.PhoneState

/**
 * LiveData class for holding device state information
 */
class DeviceStateLiveData : LiveData<DeviceStateLiveData>() {
    public override fun postValue(value: DeviceStateLiveData?) = super.postValue(value)
    public override fun setValue(value: DeviceStateLiveData?) = super.setValue(value)
    var count: Int = 0
    var mediaState: PhoneState = PhoneState.OffState
    /**
     * Delegates to mediaState, so both names read and write one field.
     */
    var state by this::mediaState
}
