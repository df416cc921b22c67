package app.cache.notification

import androidx.lifecycle.LiveData
import app.database.dao.EventTimestamp
import com.zalnelia.brabetix.model.profile.notification.AppNotification

/**
 * Notification store typed over EventTimestamp, not EventHolder.
 */
abstract class AppNotificationCache : EventTimestamp<AppNotification>()
{

    /**
     * Number of notifications not read yet, updated whenever _notifications changes.
     */
    abstract fun getUnreadCount(): LiveData<Long>
}
