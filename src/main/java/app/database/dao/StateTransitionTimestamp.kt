package app.database.dao

import com.zalnelia.brabetix.model.StateTransition

/**
 * Timestamp extractor for StateTransition events. Subclasses implement timestampOf for them.
 */
abstract class StateTransitionTimestamp : EventTimestamp<StateTransition>()
