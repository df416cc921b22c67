/*
 * Drops every queued message from one sender and clears the queue's current and announced state.
 * After a two-second pause it releases audio focus or resumes speaking, the same way removeMessage
 * ends.
 */
package app.reader.voice

import kotlinx.coroutines.delay

class RemoveSenderJob(private val reader: VoiceNoteReader, private val sender: String) {

    suspend fun run() {
        reader.messageQueue.queue.removeAll { it.senderName == sender }
        reader.messageQueue.announced = false
        reader.messageQueue.current = null
        delay(2000)
        reader.delayPending = false
        if (reader.messageQueue.isEmpty()) {
            reader.releaseAudioFocus()
        }
        else if (reader.canPlayVoiceNote()) {
            reader.speakNextMessage()
        }
    }
}
