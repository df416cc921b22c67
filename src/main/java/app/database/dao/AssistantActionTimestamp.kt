package app.database.dao

import com.zalnelia.brabetix.model.ridemetric.AssistantAction

/**
 * Insert DAO for AssistantAction events. Subclasses implement insert.
 */
abstract class AssistantActionTimestamp : EventTimestamp<AssistantAction>()
