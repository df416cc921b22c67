/*
 * Voice-note message of type 1 whose subtitle is preset to a nearby-note prompt.
 */
package speech.message

class VoiceNoteMessage(message: String, timestamp: Long) : BaseMessage(1, "VOICE_NOTE", message, timestamp, subtitle = "You have a voice note nearby.")
