package app.brabetix.store

import app.database.dao.EventHolder
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback

/**
 * Feedback store typed over EventHolder.
 */
abstract class FeedbackCache : EventHolder<Feedback>() {

    /**
     * Writes the feedback sheets in one transaction; rows whose sheetName is already stored stay.
     */
    abstract suspend fun replace(vararg feedback: Feedback): List<Long>
}
