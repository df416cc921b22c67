package app.database.dao

import com.zalnelia.brabetix.model.Location

/**
 * Insert DAO for Location events. Subclasses implement insert for them.
 */
abstract class LocationTimestamp : EventTimestamp<Location>()
