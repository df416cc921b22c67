/*
 * Shows a referral reward as a system notification once Glide has loaded its image into this
 * target. The reward's short message serves as the title with no body text, and an optional
 * PendingIntent runs on tap. The bitmap becomes both the large icon and the expanded big picture.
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
import com.zalnelia.brabetix.model.fcm.referral.ReferralRewardData
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * ----------------------------------------------------------------------------------------
 * ReferralRewardTarget is a target class used in showing a loaded bitmap as a notification
 * @param fcm the BluFCM service currently running
 * @param referralData the data of the referral reward to show
 * @param contentIntent the intent of the notification
 */

internal class ReferralRewardTarget(
    private val fcm: BluFCM,
    private val referralData: ReferralRewardData,
    private val contentIntent: PendingIntent?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val fcmContext: Context = fcm.applicationContext
        // The epoch millis are cut to an Int, so notifications posted in the same millisecond
        // share an id and the later one replaces the earlier.
        val notificationId = System.currentTimeMillis().toInt()

        val context: Context = fcm.applicationContext
        val content: String = referralData.rewardBody.shortMessage
        val contentIntentUri: PendingIntent? = contentIntent

        val builder = NotificationCompat.Builder(context, "com.zalnelia.calvono.C#2")
        builder.setSmallIcon(R.drawable.ic_blusnap)
        builder.setContentTitle(content)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setAutoCancel(true)

        if (contentIntentUri != null) {
            builder.setContentIntent(contentIntentUri)
        }

        if (resource != null) {
            builder.setLargeIcon(resource)
            val style = NotificationCompat.BigPictureStyle()
            style.bigPicture(resource)
            // Clearing the expanded large icon keeps the image from appearing twice once the
            // notification is expanded.
            style.bigLargeIcon(null as Bitmap?)
            builder.setStyle(style)
        }

        val notificationManager = NotificationManagerCompat.from(fcmContext)
        val notification = builder.build()
        notificationManager.notify(null, notificationId, notification)
    }

    /**
     * No field or view holds the bitmap, so there is nothing to release when Glide clears the
     * load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
