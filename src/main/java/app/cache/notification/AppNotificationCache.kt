package app.cache.notification

import app.database.dao.EventTimestamp
import com.zalnelia.brabetix.model.profile.notification.AppNotification

/**
 * Notification store typed over EventTimestamp, not EventHolder; it adds no members.
 */
abstract class AppNotificationCache : EventTimestamp<AppNotification>()
