/*
 * Runnable that inserts one AppNotification through the repository's appNotificationsDao when run.
 */
package app.data.user.repo

import com.zalnelia.brabetix.model.profile.notification.AppNotification

class NotificationSaveTask(val repository: AppNotificationRepository, val notification: AppNotification) : Runnable{
    override fun run() {
        repository.appNotificationsDao.insert(notification)
    }
}
