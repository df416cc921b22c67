/*
 * Shows a Cloud Campaign as a system notification once Glide has loaded its image into this
 * target. The campaign title and optional description fill the text, and the optional
 * PendingIntent runs on tap. The loaded bitmap is shown both as the large icon and as the expanded
 * big picture. Nothing is kept between loads, so each ready bitmap posts one new notification.
 */
package app.calvono.callbacks

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluFCM
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * ----------------------------------------------------------------------------------------
 * CloudCampaignTarget is a target class used in showing a loaded bitmap as a notification
 * @param fcm the BluFCM service currently running
 * @param campaignData the data of the new Cloud Campaign to show
 * @param contentIntent the intent of the notification
 */

internal class CloudCampaignTarget(
    private val fcm: BluFCM,
    private val campaignData: CloudCampaignData,
    private val contentIntent: PendingIntent?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val fcmContext: Context = fcm.applicationContext
        // The epoch millis are cut to an Int, so two notifications posted in the same millisecond
        // share an id and the later one replaces the earlier.
        val notificationId = System.currentTimeMillis().toInt()

        val context: Context = fcm.applicationContext
        val title: String = campaignData.body.title
        val content: String? = campaignData.body.description
        val contentIntentUri: PendingIntent? = contentIntent

        // On Android 8 and later the notification shows only if a channel with this id exists on
        // the device; auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, "com.zalnelia.calvono.C#2")
        builder.setSmallIcon(R.drawable.ic_blusnap)
        builder.setContentTitle(title)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setAutoCancel(true)

        if (content != null) {
            builder.setContentText(content)
        }
        if (contentIntentUri != null) {
            builder.setContentIntent(contentIntentUri)
        }
        if (resource != null) {
            builder.setLargeIcon(resource)
            val style = NotificationCompat.BigPictureStyle()
            style.bigPicture(resource)
            // Clearing the expanded large icon keeps the image from appearing twice when the
            // notification is expanded.
            style.bigLargeIcon(null as Bitmap?)
            builder.setStyle(style)
        }

        val notificationManager = NotificationManagerCompat.from(fcmContext)
        val notification = builder.build()
        notificationManager.notify(null, notificationId, notification)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
