package app.brabetix.store

import app.database.dao.EventHolder
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback

/**
 * Feedback store typed over EventHolder; it declares no members of its own.
 */
abstract class FeedbackCache : EventHolder<Feedback>()
