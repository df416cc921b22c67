package app.database.dao

import com.zalnelia.brabetix.model.FanSpeed

/**
 * Timestamp extractor for FanSpeed events. Subclasses implement timestampOf for them.
 */
abstract class FanSpeedTimestamp : EventTimestamp<FanSpeed>()
