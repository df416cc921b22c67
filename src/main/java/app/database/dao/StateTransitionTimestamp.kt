package app.database.dao

import com.zalnelia.brabetix.model.StateTransition

/**
 * Insert DAO for StateTransition events. Subclasses implement insert for them.
 */
abstract class StateTransitionTimestamp : EventTimestamp<StateTransition>()
