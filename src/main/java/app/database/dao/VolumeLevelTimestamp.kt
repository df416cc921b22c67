package app.database.dao

import com.zalnelia.brabetix.model.VolumeLevel

/**
 * Timestamp extractor for VolumeLevel events. Subclasses implement timestampOf for them.
 */
abstract class VolumeLevelTimestamp : EventTimestamp<VolumeLevel>()
