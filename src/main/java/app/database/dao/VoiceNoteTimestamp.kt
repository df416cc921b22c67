package app.database.dao

import com.zalnelia.brabetix.model.VoiceNote

/**
 * Timestamp extractor for VoiceNote events. Subclasses implement timestampOf for them.
 */
abstract class VoiceNoteTimestamp : EventTimestamp<VoiceNote>()
