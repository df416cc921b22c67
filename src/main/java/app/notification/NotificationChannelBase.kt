/*
 * Registers a notification channel when a subclass is constructed, reading its name and
 * description from string resource ids. On API 26 and up it creates the channel, using
 * IMPORTANCE_DEFAULT when importance is null. Below API 26 no channel is created, and the object
 * only keeps channelId for later notifications.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Create a Notification Channels ...
 */
abstract class NotificationChannelBase(context: Context,
                                       name: Int,
                                       description: Int,
                                       val channelId: String,
                                       importance: Int?) {
    init {
        if (Build.VERSION.SDK_INT >= 26) {
            val channelName = context.getString(name)
            val channelDescription = context.getString(description)
            val channel = NotificationChannel(channelId, channelName,
                    importance?: NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = channelDescription

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Calling this again with an existing channelId does not create a second channel.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
