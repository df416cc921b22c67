package app.database.dao

import com.zalnelia.brabetix.model.MiscellaneousEvent

/**
 * Insert DAO for MiscellaneousEvent. Subclasses implement insert for it.
 */
abstract class MiscellaneousEventTimestamp : EventTimestamp<MiscellaneousEvent>()
