/*
 * A no-argument callback that forwards each call to the controller's voiceCallDeactivate.
 */
package app.tellato

class DeactivateVoiceCall(private val owner: VoiceCallController) : () -> Unit {
    override fun invoke() = owner.voiceCallDeactivate()
}
