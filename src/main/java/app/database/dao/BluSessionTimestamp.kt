package app.database.dao

import com.zalnelia.brabetix.model.ridemetric.BluSession
import com.zalnelia.brabetix.model.ridemetric.TriggerRideStats

/**
 * Insert DAO for BluSession records. Subclasses implement insert for them.
 */
abstract class BluSessionTimestamp : EventTimestamp<BluSession>()
{

    /**
     * Totals and maxima over finished, non-temporary sessions; all 0 when there are none.
     */
    abstract suspend fun getTriggerRideStats(): TriggerRideStats?
}
