package app.calvono.control

import app.calvono.control.MediaStateReceiver.MediaState

/**
 * Handler for media state changes from the receiver
 */
internal class MediaStateHandler(private val receiver: ArmorController) : (MediaState) -> Unit {
    override fun invoke(state: MediaState) {
        val currentState = receiver.getDeviceState()
        // The shared state object is changed in place, then passed to its own j.
        currentState.mediaState = state
        currentState.postValue(currentState)
    }
}
