package app.brabetix.store

import app.database.dao.EventHolder
import com.zalnelia.brabetix.model.cloudconfig.tips.TipData

abstract class TipCache: EventHolder<TipData>() {

    /**
     * The result is nullable, so callers must handle a missing tip.
     */
    abstract suspend fun loadTip(key: String): TipData?

    /**
     * Writes the tips in one transaction; a tip whose id is already stored stays as it was.
     */
    abstract suspend fun replace(vararg tips: TipData): List<Long>
}
