/*
 * A no-argument callback that stores its fixed PhoneState into the controller's state.
 */
package app.tellato

import app.ble.state.PhoneState

class CurrentStateSetter(private val owner: VoiceCallController, private val state: PhoneState) : () -> Unit {
    override fun invoke() { owner.state = state }
}
