package app.database.dao

import com.zalnelia.brabetix.model.VolumeLevel

/**
 * Insert DAO for VolumeLevel events. Subclasses implement insert for them.
 */
abstract class VolumeLevelTimestamp : EventTimestamp<VolumeLevel>()
