package app.database.dao

import com.zalnelia.brabetix.model.ridemetric.BluSession

/**
 * Timestamp extractor for BluSession records. Subclasses implement timestampOf for them.
 */
abstract class BluSessionTimestamp : EventTimestamp<BluSession>()
