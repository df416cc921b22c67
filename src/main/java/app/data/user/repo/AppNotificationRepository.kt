package app.data.user.repo

import app.cache.notification.AppNotificationCache
import app.cache.notification.NotificationDao
import app.cache.notification.VoiceNoteNotificationCache
import app.feature.device.AppExecutors
import timber.log.Timber

class AppNotificationRepository(
    val appNotificationsDao: AppNotificationCache,
    appVoiceNotificationsDao: VoiceNoteNotificationCache,
    val appExecutors: AppExecutors) {

    /**
     * A submission failure is only logged, and the task is dropped.
     */
    fun execute(task: Runnable){
        try{
            appExecutors.diskExecutor.execute(task)
        }catch (e: Exception){
            e.printStackTrace()
            Timber.d("ERROR: "+e.message)
        }
    }

    /**
     * Marks the notification read (its readTime becomes timestamp) on the disk executor, and
     * returns before the row is written.
     */
    val dao get() = appNotificationsDao
    fun markViewed(id: String, timestamp: Long) = deleteNotification(id, timestamp)
    fun setDismissedAt(id: String, timestamp: Long) = deleteNotification(id, timestamp)

    fun deleteNotification(id: String, timestamp: Long){
        execute(Runnable {
            val dao = appNotificationsDao as NotificationDao
            dao.database.assertNotMainThread()
            // Binds timestamp first and id second, so the order must follow markReadStatement's
            // placeholders.
            val statement = dao.markReadStatement.acquire()
            statement.bindLong(1, timestamp)
            if (id == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, id)
            }
            // The update is committed only if executeUpdateDelete returns normally.
            dao.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
                // Released in finally so the shared statement stays reusable after errors.
                dao.markReadStatement.release(statement)
            }
        })
    }

    companion object{
        var instance: AppNotificationRepository? = null
    }
}
