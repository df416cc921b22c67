package app.database.dao

import com.zalnelia.brabetix.model.VoiceNote

/**
 * Insert DAO for VoiceNote events. Subclasses implement insert for them.
 */
abstract class VoiceNoteTimestamp : EventTimestamp<VoiceNote>()
