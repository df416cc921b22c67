/*
 * Decodes the phone state characteristic in both directions and keeps the latest state. Incoming
 * notifications go through onDataReceived, which maps the first byte to a ProgressStep and then to
 * a PhoneState, flags it as interrupted and hands it to onStateChanged. That method drops repeats,
 * stores the state in stateStore, tells the listener and drives the TimedTrigger. Outgoing
 * commands leave through sendState as one opcode byte, and onDataSent maps a written byte back to
 * an ExtendedCode for the listener.
 */
package app.ble.control

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import app.ble.state.ExtendedCode
import app.ble.state.PhoneState
import app.ble.state.ProgressStep
import app.ble.state.ServiceUuid
import app.melnolia.connect.callback.MelnoliaEventListener
import app.melnolia.connect.callback.ReadWriteCharacteristic
import app.melnolia.connect.callback.ServiceCallback
import androidx.lifecycle.MutableLiveData
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Notifier for state changed events
 *
 * This will forward state events
 */
@SuppressLint("MissingPermission")
internal class StateHandler(
    private val callback: MelnoliaEventListener,
    private val writeAction: BleWriteFunction,
    private val readAction: BleReadFunction
) : ReadWriteCharacteristic(ServiceUuid.MainService.STATE.uuid), ServiceCallback {
    val read: BleReadFunction get() = readAction

    /**
     * Calls [startMusic] once music was followed by ringing for more than a minute
     * and the ringing then went back to idle
     */
    class TimedTrigger(val startMusic: () -> Unit) {
        /**
         * Time in milliseconds of the last switch to MusicState; -1 means unset, and it is
         * restored to -1 when a pending start is armed.
         */
        var timestamp: Long = -1
        /**
         * Set when ringing followed music after more than a minute, and cleared once startMusic
         * has run.
         */
        var isPending: Boolean = false
        /**
         * Previous accepted state, compared with each new one to spot the music-to-ringing and
         * ringing-to-idle transitions.
         */
        var lastState: PhoneState = PhoneState.OffState
    }

    /**
     * Holds the latest accepted PhoneState; its value starts as null, which onDataReceived treats
     * as nothing to interrupt and which reset restores.
     */
    internal val stateStore: MutableLiveData<PhoneState> by lazy {
        MutableLiveData<PhoneState>()
    }
    internal val state get() = stateStore
    internal fun writeState(command: ExtendedCode) = sendState(command)

    /**
     * The deferred action writes FirstExtended through the same path as writeState.
     */
    private val trigger = TimedTrigger { sendState(ExtendedCode.FirstExtended) }

    /**
     * Map the written state code and notify
     */
    override fun onDataSent(device: BluetoothDevice, data: Data) {
        if (data.size() == 0) return // Do nothing if invalid data

        // The size check above guarantees a first byte, so the -1 fallback only covers the
        // nullable return type.
        val code = data.getIntValue(Data.FORMAT_UINT8, 0) ?: -1
        // The table is not in numeric order: a written 131 maps to FifthExtended and 132 to
        // ThirdExtended. Codes outside it are not forwarded, only logged as the first byte in hex.
        val state = when (code) {
            129 -> ExtendedCode.FirstExtended
            130 -> ExtendedCode.SecondExtended
            132 -> ExtendedCode.ThirdExtended
            133 -> ExtendedCode.FourthExtended
            131 -> ExtendedCode.FifthExtended
            134 -> ExtendedCode.SixthExtended
            135 -> ExtendedCode.SeventhExtended
            136 -> ExtendedCode.EighthExtended
            137 -> ExtendedCode.NinthExtended
            144 -> ExtendedCode.TenthExtended
            145 -> ExtendedCode.EleventhExtended
            146 -> ExtendedCode.TwelfthExtended
            147 -> ExtendedCode.ThirteenthExtended
            148 -> ExtendedCode.FourteenthExtended
            149 -> ExtendedCode.FifteenthExtended
            150 -> ExtendedCode.SixteenthExtended
            151 -> ExtendedCode.SeventeenthExtended
            else -> null
        }

        if (state != null) {
            onServiceFound(device, state)
        }

        Timber.d("STATE WRITTEN: " + (state?.javaClass?.simpleName ?: "%02x".format(data.getByte(0))))

    }

    /**
     * Check for state changes and notify accordingly
     *
     * If the state has changed we notify
     */

    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        // Do nothing if invalid data
        data.value?: return
        // A null payload returns silently, while an empty one goes to onInvalidData, which only
        // logs.
        if (data.size() == 0) {
            onInvalidData(device, data)
            return
        }
        val value = data.getIntValue(Data.FORMAT_UINT8, 0) ?: -1
        // Only the listed values are accepted; anything else, such as 10 or 19, is logged and
        // reported as invalid data.
        val progress = when (value) {
            1 -> ProgressStep.LevelOne
            2 -> ProgressStep.LevelTwo
            3 -> ProgressStep.LevelThree
            4 -> ProgressStep.LevelFour
            5 -> ProgressStep.LevelFive
            6 -> ProgressStep.LevelSix
            7 -> ProgressStep.LevelSeven
            8 -> ProgressStep.LevelEight
            9 -> ProgressStep.LevelNine
            16 -> ProgressStep.LevelSixteen
            17 -> ProgressStep.LevelSeventeen
            18 -> ProgressStep.LevelEighteen
            20 -> ProgressStep.LevelTwenty
            24 -> ProgressStep.LevelTwentyFour
            21 -> ProgressStep.LevelTwentyOne
            22 -> ProgressStep.LevelTwentyTwo
            23 -> ProgressStep.LevelTwentyThree
            25 -> ProgressStep.LevelTwentyFive
            else -> {
                Timber.d("Unknown State event with value: $value")
                null
            }
        }

        if (progress == null) {
            onInvalidData(device, data)
            return
        }

        // Map progress step to state
        val state = when {
            progress == ProgressStep.LevelOne -> PhoneState.IdleState
            progress == ProgressStep.LevelTwo -> PhoneState.MusicState
            progress == ProgressStep.LevelThree -> PhoneState.IdleState
            progress == ProgressStep.LevelFour -> PhoneState.VoiceActiveState
            progress == ProgressStep.LevelFive -> PhoneState.IdleState
            progress == ProgressStep.LevelSix -> PhoneState.VoiceNoneState
            progress == ProgressStep.LevelSeven -> PhoneState.IdleState
            progress == ProgressStep.LevelEight -> PhoneState.VoiceRecognitionState
            progress == ProgressStep.LevelNine -> PhoneState.IdleState
            progress == ProgressStep.LevelSixteen -> PhoneState.RingPlayingState
            progress == ProgressStep.LevelSeventeen -> PhoneState.IdleState
            progress == ProgressStep.LevelEighteen -> PhoneState.UnknownState
            progress == ProgressStep.LevelNineteen -> PhoneState.IdleState
            // For example, a payload of 20, 'A', 'B', 0 slices indices 1..2 and yields "AB",
            // decoded as UTF-8.
            progress == ProgressStep.LevelTwenty ->{
                // For a one-byte payload the slice range is 1..-1, which gives an empty string.
                val content = data.value
                // remove the code byte and the last byte, they are not part of the content
                PhoneState.PhoneCallIncoming(String(content?.sliceArray(1..content.size-2) ?: ByteArray(0)))
            }

            progress == ProgressStep.LevelTwentyFour -> PhoneState.IdleState
            progress == ProgressStep.LevelTwentyOne -> PhoneState.PhoneCallActive
            progress == ProgressStep.LevelTwentyTwo -> PhoneState.IdleState
            progress == ProgressStep.LevelTwentyThree -> PhoneState.BlankState
            progress == ProgressStep.LevelTwentyFive -> PhoneState.OffState
            else -> throw NoWhenBranchMatchedException()
        }

        // previously stored state
        val stored = getStateStore().value
        // A state counts as interrupted only when it is not IdleState and a stored state exists
        // whose code is lower than the new one's; no stored state, or an equal or higher stored
        // code, gives false.
        val isInterrupted = when {
            (state == PhoneState.IdleState) -> false // Never interrupt idle state
            (stored == null || stored.code >= state.code) -> false
            else -> true
        }

        Timber.d("isInterrupted: " + state.javaClass.name + " | " + isInterrupted)

        // set interruption flag
        state.interrupted = isInterrupted

        // Send on callback
        onStateChanged(device, state)
    Timber.d("STATE: " + progress.javaClass.simpleName)
    }

    override fun onServiceFound(device: BluetoothDevice, state: ExtendedCode) {
        callback.onServiceFound(device, state)
    }

    /**
     * Notify when state changed and store in local map
     */
    override fun onStateChanged(device: BluetoothDevice, state: PhoneState) {
        // A state equal to the stored one stops here, before storage, the listener and the
        // trigger, so lastState only follows accepted changes.
        if(state == getStateStore().value) return // return if same state

        // Assigning a LiveData value directly must happen on the main thread, so this path has to
        // be called from it.
        getStateStore().value = state
        callback.onStateChanged(device, state)


        // Music records a start time. Ringing that follows music arms the trigger only if more
        // than 60000 ms have passed since then, and a later change from ringing to idle fires it
        // once. For example, music at 0 ms and ringing at 90000 ms arms it, while ringing at 30000
        // ms does not.
        if (state == PhoneState.MusicState) {
            trigger.timestamp = System.currentTimeMillis()
        } else if((trigger.lastState == PhoneState.MusicState && state == PhoneState.RingPlayingState)
            && (System.currentTimeMillis() - trigger.timestamp > (1000*60))){
            trigger.timestamp = (-1)
            trigger.isPending = true
        } else if(trigger.lastState == PhoneState.RingPlayingState && state == PhoneState.IdleState){
            if (trigger.isPending) {
                trigger.startMusic.invoke()
                trigger.isPending = false
            }
        }

        trigger.lastState = state
    }

    /**
     * Clearing the stored state lets the next notification pass the repeat check with nothing to
     * interrupt; the trigger's fields are left as they are.
     */
    fun reset(){
        this.characteristic = null
        getStateStore().value = null
    }

    fun onInvalidData(device: BluetoothDevice, data: Data) = onInvalidDataReceived(device, data)

    override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        Timber.d("onInvalidDataReceived " + data.getIntValue(Data.FORMAT_UINT8, 0))
    }

    internal fun sendState(state: ExtendedCode) {
        // Writes a one-byte opcode built from the code's value, passing this handler along as the
        // callback.
        this.writeAction.invoke(characteristic, Data.opCode(state.value.toByte()), this)
    }

    /**
     * Renames the JVM method, because a getter named getStateStore is already generated for the
     * stateStore property and the two signatures would clash.
     */
    @JvmName("readStateStore")
    private fun getStateStore(): MutableLiveData<PhoneState> = this.stateStore
}
