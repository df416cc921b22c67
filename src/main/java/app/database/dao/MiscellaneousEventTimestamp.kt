package app.database.dao

import com.zalnelia.brabetix.model.MiscellaneousEvent

/**
 * Timestamp extractor for MiscellaneousEvent. Subclasses implement timestampOf for it.
 */
abstract class MiscellaneousEventTimestamp : EventTimestamp<MiscellaneousEvent>()
