package app.database.dao

import com.zalnelia.brabetix.model.FanSpeed

/**
 * Insert DAO for FanSpeed events. Subclasses implement insert for them.
 */
abstract class FanSpeedTimestamp : EventTimestamp<FanSpeed>()
