package app.brabetix.store

import app.database.dao.EventHolder
import com.zalnelia.brabetix.model.trigger.Trigger

/**
 * Trigger store typed over EventHolder; it declares no members of its own.
 */
abstract class TriggerCache : EventHolder<Trigger>()
