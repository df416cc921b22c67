package app.database.dao

import com.zalnelia.brabetix.model.ridemetric.AssistantAction

/**
 * Timestamp extractor for AssistantAction events. Subclasses implement timestampOf.
 */
abstract class AssistantActionTimestamp : EventTimestamp<AssistantAction>()
