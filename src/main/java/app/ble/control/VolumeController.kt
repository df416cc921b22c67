/*
 * Tracks the device volume over characteristic MainChar46. It writes hex state codes through the
 * injected write function and reads the volume back from the first byte of every packet, whether
 * sent or received. animateVolume builds a target state code and takes the target volume from its
 * first byte. It then runs a ValueAnimator that writes a state code on every frame, and
 * sendCommand drops any code equal to the last one written. Many properties are delegated aliases
 * of a few backing fields, so writing any alias changes the shared value.
 */
package app.ble.control

import android.animation.ValueAnimator
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.ble.state.PhoneState
import app.ble.state.ServiceUuid
import app.feature.device.FormatUtils
import app.melnolia.connect.callback.ConnectionCallback
import app.melnolia.connect.callback.MelnoliaEventListener
import app.melnolia.connect.callback.ReadWriteCharacteristic
import kotlin.math.abs
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

class VolumeController(
    val callback: MelnoliaEventListener,
    val writeAction: BleWriteFunction,
    val readAction: BleReadFunction
) : ReadWriteCharacteristic(ServiceUuid.MainServiceChars.MainChar46), ConnectionCallback {

    val read: BleReadFunction get() = readAction
    var volume: Int = 0
    var dynamicMode: Int = 0
    var fanState: PhoneState? = null
    var pending: Boolean = false
    /**
     * isDynamicVolumeOn and voiceNotesEnabled both delegate to pending, so setting any one of the
     * three sets all of them.
     */
    var isDynamicVolumeOn by this::pending
    var fadeAnimator: ValueAnimator? = null
    var lastCommand = ""

    var fanLowThreshold = 9
    var fanMidThreshold = 8
    var fanHighThreshold = 13
    var ledStep = 4
    var volumeStep = 7
    var maxVolumeDelay = 60
    var maxVolumeLimit = 80
    /**
     * Each of these aliases maps to one threshold field. Those fields go into buildStateCode in
     * the order low, mid, high, ledStep, volumeStep, maxVolumeDelay, maxVolumeLimit.
     */
    var band1 by this::fanLowThreshold
    var band2 by this::fanMidThreshold
    var band3 by this::fanHighThreshold
    var band4 by this::ledStep
    var band5 by this::volumeStep
    var rangeMin by this::maxVolumeDelay
    var rangeMax by this::maxVolumeLimit
    var state by this::fanState
    var speedSetting by this::volume
    var voiceNotesEnabled by this::pending
    var currentSpeed by this::dynamicMode
    fun writeStateCode(code: String) = sendCommand(code)
    fun updateSpeedSetting(speed: Int) = animateVolume(speed)
    fun disableVoiceNotes() = resetPending()

    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        parseResponse(device, data, false)
    }

    /**
     * Locks the same monitor as the synchronized block in parseResponse, so listener calls from
     * both paths do not interleave.
     */
    @Synchronized
    override fun onConnectionChanged(device: BluetoothDevice, state: Int, connected: Boolean) {
        callback.onConnectionChanged(device, state, connected)
    }

    override fun onDataSent(device: BluetoothDevice, data: Data) {
        parseResponse(device, data, true)
    }

    fun sendCommand(command: String) {
        // A code equal to the last one written is skipped, even if the device has changed since.
        // lastCommand starts empty, so the first non-empty code always goes out.
        if (lastCommand == command) return
        lastCommand = command
        writeAction(characteristic, Data(FormatUtils.Encoding.hexToBytes(command)), this)
    }

    fun disableDynamicVolume() = resetPending()
    /**
     * Only ever clears pending. Nothing in this class sets it back to true.
     */
    fun resetPending() {
        if (pending) {
            pending = false
        }
    }

    fun animateVolume(targetVolume: Int) {
        val stateCode = StateCodeBuilder.buildStateCode(
            fanState ?: PhoneState.IdleState, targetVolume, pending, dynamicMode,
            fanLowThreshold, fanMidThreshold, fanHighThreshold,
            ledStep, volumeStep, maxVolumeDelay, maxVolumeLimit
        )
        // Uses the same 112 offset that parseResponse applies, so a first byte of 122 gives a
        // target of 10.
        val intVal = FormatUtils.hexToBytes(stateCode)[0] - 112
        // Cancels the previous animation and detaches its listeners before replacing it, so only
        // one animation writes frames at a time.
        fadeAnimator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
        }
        fadeAnimator = ValueAnimator.ofInt(volume, intVal).apply {
            addUpdateListener {
                val animatedVolume = it.animatedValue as? Int ?: return@addUpdateListener
                // Intermediate frames always go out with pending false, whatever the caller's flag
                // is.
                // The final frame sends the full state code, pending flag included.
                val code = if (it.animatedFraction >= 1f) stateCode else StateCodeBuilder.buildStateCode(
                    fanState ?: PhoneState.IdleState, animatedVolume, false, dynamicMode,
                    fanLowThreshold, fanMidThreshold, fanHighThreshold,
                    ledStep, volumeStep, maxVolumeDelay, maxVolumeLimit
                )
                if (lastCommand != code) {
                    sendCommand(code)
                }
            }
            // Duration grows with the distance to travel. Going from volume 4 to 10 is a distance
            // of 6, giving 750 ms, and a distance of 0 still runs for 500 ms.
            duration = when (abs(intVal - volume)) {
                in 0..2 -> 500L
                in 3..7 -> 750L
                in 8..10 -> 1000L
                else -> 1500L
            }
            // A rising volume decelerates into the target; a falling or unchanged one accelerates.
            interpolator = if (intVal - volume > 0) DecelerateInterpolator() else AccelerateInterpolator()
            start()
        }
    }

    fun parseResponse(device: BluetoothDevice, data: Data, pending: Boolean) {
        // Empty packets are ignored and leave volume unchanged.
        if (data.size() == 0) return
        val bytes = data.value
        // The first byte carries the volume, offset by 112
        val newVolume = (bytes?.get(0)?.toInt() ?: 112) - 112
        // Sent packets also pass through here, so each frame written during an animation
        // overwrites volume. A packet whose value is null falls back to 112, which yields volume
        // 0.
        this.volume = newVolume
        // The pending parameter shadows the field. The listener receives the field's value, while
        // the parameter (true for sent data, false for received) is only logged.
        val pendingSnapshot = this.pending
        synchronized(this) {
            callback.onConnectionChanged(device, newVolume, pendingSnapshot)
        }
        Timber.d("parse $volume, $pending || ${this.pending}")
    }

}
