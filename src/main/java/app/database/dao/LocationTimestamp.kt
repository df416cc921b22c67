package app.database.dao

import com.zalnelia.brabetix.model.Location

/**
 * Timestamp extractor for Location events. Subclasses implement timestampOf for them.
 */
abstract class LocationTimestamp : EventTimestamp<Location>()
