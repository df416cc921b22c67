/*
 * A self-valued LiveData holding fan mode, volume, battery, mute, media, pending and rssi fields,
 * published through the public setValue or postValue.
 */
package app.calvono.control

import androidx.lifecycle.LiveData
import app.ble.state.PowerMode

class FanStateLiveData : LiveData<FanStateLiveData>() {
    public override fun postValue(value: FanStateLiveData?) = super.postValue(value)
    public override fun setValue(value: FanStateLiveData?) = super.setValue(value)
    var fanMode: PowerMode = PowerMode.OffMode
    var volumeLevel: Int = 0
    var batteryLevel: Int = 0
    var muted: Boolean = false
    var mediaState: MediaStateReceiver.MediaState = MediaStateReceiver.MediaState(null)
    var pending: Boolean = false
    var rssi: Int = 0
    /**
     * volume, isMuted, fanSpeed and battery are aliases that read and write the fields above;
     * isAuto is a separate field.
     */
    var volume by this::volumeLevel
    /**
     * Both muted and isMuted would get the JVM setter name setMuted, so this setter is renamed.
     */
    @set:JvmName("setIsMuted") var isMuted by this::muted
    var fanSpeed by this::fanMode
    var isAuto = false
    var battery by this::batteryLevel
}
