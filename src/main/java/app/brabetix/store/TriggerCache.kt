package app.brabetix.store

import app.database.dao.EventHolder
import com.zalnelia.brabetix.model.trigger.Trigger

/**
 * Trigger store typed over EventHolder.
 */
abstract class TriggerCache : EventHolder<Trigger>()
{

    /**
     * Stored triggers keep their timestamps and count: a resId already stored is skipped.
     */
    abstract suspend fun replace(triggers: List<Trigger>): List<Long>

    abstract suspend fun getTriggerSorted(): List<Trigger>

    abstract suspend fun incrementTriggerCount(resId: String)

    abstract suspend fun markTriggerTriggered(resId: String, timestamp: Long)

    abstract suspend fun markTriggerCompleted(resId: String, timestamp: Long)

    suspend fun markCompleted(timestamp: Long, resId: String) = markTriggerCompleted(resId, timestamp)
    suspend fun markDismissed(timestamp: Long, resId: String): Any? = androidx.room.CoroutinesRoom.execute((this as TriggerDao).database, true, MarkTriggerDismissed(this, timestamp, resId))
}
