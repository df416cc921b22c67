package app.tellato

/**
 * The name under which the helmet controller and the fan handler import the voice note recorder.
 */
typealias VoiceNoteRecorder = VoiceNoteRecorderRaw
