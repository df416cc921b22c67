/*
 * Holds the state and callbacks for one voice call. The owner supplies a state provider and three
 * call-stage callbacks, which onIncomingCall, onCallStarted and onCallEnded forward to. The
 * controller also owns two separate countdown helpers and a mutable PhoneState.
 */
package app.tellato

import android.content.Context
import app.notification.action.CallActionBase
import app.feature.device.CountdownHelper
import app.ble.state.PhoneState

class VoiceCallController(
    val context: Context,
    val currentState: () -> PhoneState,
    val voiceCallIncoming: () -> Unit,
    val voiceCallActive: () -> Unit,
    val voiceCallDeactivate: () -> Unit
) {
    var connectionSource: CallActionBase? = null
    /**
     * Both aliases delegate to connectionSource, so writing any of the three changes them all.
     */
    var currentNotification by this::connectionSource
    var activeCall by this::connectionSource
    val scheduler = CountdownHelper()
    val timer get() = scheduler
    /**
     * A second CountdownHelper, separate from scheduler. timer is the same object as scheduler.
     */
    val workScheduler = CountdownHelper()
    /**
     * Starts as OffState. CurrentStateSetter writes it, and it is separate from the currentState
     * provider.
     */
    var state: PhoneState = PhoneState.OffState
    val callState get() = state
    fun onIncomingCall() = voiceCallIncoming()
    fun onCallStarted() = voiceCallActive()
    fun onCallEnded() = voiceCallDeactivate()
    // Names used by the helmet controller
    val stateProvider get() = currentState
}
