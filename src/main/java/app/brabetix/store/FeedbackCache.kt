package app.brabetix.store

import app.database.dao.EventHolder
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback

/**
 * Feedback store typed over EventHolder.
 */
abstract class FeedbackCache : EventHolder<Feedback>()
{

    /**
     * Writes the feedback sheets in one transaction; rows whose sheetName is already stored stay.
     */
    abstract suspend fun replace(vararg feedback: Feedback): List<Long>

    suspend fun queryBySheetName(sheetName: String) = androidx.room.CoroutinesRoom.execute((this as FeedbackDao).database, false, FeedbackQuery(this, androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM _feedback WHERE sheetName = ?", 1).also { it.bindString(1, sheetName) })) as Feedback?
}
