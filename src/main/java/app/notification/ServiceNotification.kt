/*
 * Keeps one notification for BluService, which shows one of four states: connected, disconnected,
 * or the exit-confirmation screen for either. updateNotification builds a new builder and style on
 * every call, picks the action buttons and texts by state, and posts under a fixed id, so each
 * post replaces the one before. The buttons send intents back to BluService, and
 * onNotificationAction maps an exit tap to the matching confirmation state and a cancel tap back
 * to connected or disconnected. updateNotification returns early until notificationBuilder is set,
 * and the only assignment inside this class comes after that check, so a caller must set it once
 * first.
 */
package app.notification

import timber.log.Timber
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluService
import com.zalnelia.calvono.ui.aadock.DashActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * On API 26 and up, IMPORTANCE_LOW becomes the channel importance; null lets the base class fall
 * back to its default.
 */
class ServiceNotification(val context: Context) : NotificationChannelBase(context,
        R.string.channel_blu_service, R.string.channel_blu_service_desc,
        "com.zalnelia.calvono.C#1",
        if(Build.VERSION.SDK_INT >= 24) NotificationManager.IMPORTANCE_LOW else null) {
    companion object {
        /**
         * Every state is posted under this one id, so an update replaces the previous notification
         * instead of adding another.
         */
        private const val CONNECTED_NOTI_ID: Int        = 1
    }

    enum class ServiceState {
        CONNECTED,
        DISCONNECTED,
        CONNECTED_EXIT_ACTION,
        DISCONNECTED_EXIT_ACTION
    }
    // The states ConnectHandler and DisconnectHandler name as ServiceNotification.State.
    object State { val CONNECTED = ServiceState.CONNECTED; val DISCONNECTED = ServiceState.DISCONNECTED }

    /**
     * Replaced with a new builder on each updateNotification; the add*Action methods and
     * applyStyle work on whichever builder is current.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder
    lateinit var notificationStyle: NotificationCompat.BigTextStyle

    /**
     * -1 marks an unknown level; only values 0 to 100 are shown. For example, 57 gives the summary
     * "Battery 57%", while -1 or 120 shows no summary.
     */
    var batteryLevel: Int = -1
    /**
     * The state last rendered. onNotificationAction reads it to choose the next state. It starts
     * as DISCONNECTED before anything is posted.
     */
    private var state: ServiceState = ServiceState.DISCONNECTED
    val connectionStatus get() = state

    /* Exit Action */
    private val exitIntent = Intent("BLU_NOTIFICATION_ACTION_EXIT", null, context, BluService::class.java)
    /**
     * Each PendingIntent has its own request code (11 to 14) and its own action, so the system
     * keeps them apart. FLAG_IMMUTABLE stops the sender from filling in the intent.
     */
    private val exitPendingIntent = PendingIntent.getService(context, 11,
            exitIntent, PendingIntent.FLAG_IMMUTABLE)

    /* Ok Action */
    private val okIntent = Intent("BLU_NOTIFICATION_ACTION_OK", null, context, BluService::class.java)
    private val okPendingIntent = PendingIntent.getService(context, 12,
            okIntent, PendingIntent.FLAG_IMMUTABLE)

    /* Cancel Action */
    private val cancelIntent = Intent("BLU_NOTIFICATION_ACTION_CANCEL", null, context, BluService::class.java)
    private val cancelPendingIntent = PendingIntent.getService(context, 13,
            cancelIntent, PendingIntent.FLAG_IMMUTABLE)

    /* PendingIntents */
    private val contentPendingIntent: PendingIntent
    val contentIntent get() = contentPendingIntent

    /**
     * Because updateNotification creates a new builder before calling this, buttons never pile up
     * across updates. API 23 and below use a different icon.
     */
    fun addExitAction() {
        notificationBuilder.addAction(if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_exit else R.drawable.ic_pass,
                context.getString(R.string.exit), exitPendingIntent)
    }

    /**
     * Confirmation-state buttons: OK sends the OK action and Cancel sends the cancel action to
     * BluService.
     */
    fun addOkCancelActions() {
        notificationBuilder.addAction(if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_exit else R.drawable.ic_pass,
                context.getString(R.string.ok), okPendingIntent)

        notificationBuilder.addAction(if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_disconnect else R.drawable.ic_fail,
                context.getString(R.string.cancel), cancelPendingIntent)
    }

    /**
     * Only attaches the style; nothing is posted until updateNotification builds and notifies.
     */
    fun applyStyle() { notificationBuilder.setStyle(notificationStyle) }
    fun handleAction(action: String) = onNotificationAction(action)
    fun update(status: ServiceState) = updateNotification(status)

    /**
     * For EXIT, CONNECTED moves to CONNECTED_EXIT_ACTION and any other state moves to
     * DISCONNECTED_EXIT_ACTION. For CANCEL, CONNECTED_EXIT_ACTION moves back to CONNECTED and any
     * other state moves to DISCONNECTED. Other action strings are ignored.
     */
    fun onNotificationAction(action: String) {
        when (action) {
            "BLU_NOTIFICATION_ACTION_CANCEL" -> if (state == ServiceState.CONNECTED_EXIT_ACTION)
                updateNotification(ServiceState.CONNECTED) else
                updateNotification(ServiceState.DISCONNECTED)

            "BLU_NOTIFICATION_ACTION_EXIT"   -> if (state == ServiceState.CONNECTED)
                updateNotification(ServiceState.CONNECTED_EXIT_ACTION) else
                updateNotification(ServiceState.DISCONNECTED_EXIT_ACTION)
        }
    }

    fun updateNotification(state: ServiceState) {
        // This return comes before state is written, so state stays the same when no builder has
        // been set.
        if (!this::notificationBuilder.isInitialized) return

        this.state = state
        Timber.d("updateNotification $state")

        // set application Name
        notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setCategory("service")
        notificationBuilder.setContentTitle(context.getString(R.string.app_name))
        notificationBuilder.setSmallIcon(if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_notification else R.drawable.ic_blusnap
        )
        notificationBuilder.setContentIntent(contentPendingIntent)
        // PRIORITY_HIGH only matters below API 26; from 26 on, the channel's importance decides.
        notificationBuilder.setPriority(1) // high priority
        notificationBuilder.setTicker(context.getString(R.string.app_name))
        // Later updates under the same id don't alert again, so switching states stays silent.
        notificationBuilder.setOnlyAlertOnce(true)

        // A new style object each time, so summary text from a connected state doesn't carry over
        // into a disconnected one.
        notificationStyle = NotificationCompat.BigTextStyle()

        when (state) {
            ServiceState.CONNECTED -> {
                addExitAction()
                notificationStyle.setBigContentTitle(context.getString(R.string.notification_connected))
                notificationStyle.bigText(context.getString(R.string.have_safe_ride))
                notificationBuilder.setContentTitle(context.getString(R.string.notification_connected))
                notificationBuilder.setContentText(context.getString(R.string.have_safe_ride))

                // The battery summary appears only in the two connected states.
                if (batteryLevel in 0..100) {
                    // summary text of the style
                    notificationStyle.setSummaryText("Battery $batteryLevel%")
                }
            }

            ServiceState.DISCONNECTED -> {
                addExitAction()
                notificationStyle.setBigContentTitle(context.getString(R.string.app_name))
                notificationStyle.bigText(context.getString(R.string.notification_disconnected))
                notificationBuilder.setContentTitle(context.getString(R.string.app_name))
                notificationBuilder.setContentText(context.getString(R.string.notification_disconnected))
            }

            ServiceState.CONNECTED_EXIT_ACTION -> {
                addOkCancelActions()
                notificationStyle.setBigContentTitle(context.getString(R.string.notification_exit_title))
                notificationStyle.bigText(context.getString(R.string.notification_exit_desc_connected))
                notificationBuilder.setContentTitle(context.getString(R.string.notification_exit_title))
                notificationBuilder.setContentText(context.getString(R.string.notification_exit_desc_connected))

                if (batteryLevel in 0..100) {
                    // summary text of the style
                    notificationStyle.setSummaryText("Battery $batteryLevel%")
                }
            }

            ServiceState.DISCONNECTED_EXIT_ACTION -> {
                addOkCancelActions()
                notificationStyle.setBigContentTitle(context.getString(R.string.notification_exit_title))
                notificationStyle.bigText(context.getString(R.string.notification_exit_desc_disconnected))
                notificationBuilder.setContentTitle(context.getString(R.string.notification_exit_title))
                notificationBuilder.setContentText(context.getString(R.string.notification_exit_desc_disconnected))
            }
        }

        // Set after the branch so the big-text title, body and summary filled in above appear in
        // the expanded view.
        notificationBuilder.setStyle(notificationStyle)

        val notificationManager = NotificationManagerCompat.from(context)
        // Posting with a null tag and CONNECTED_NOTI_ID replaces whatever this class posted
        // before.
        val notification = notificationBuilder.build()

        // post through the side channel if the notification asks for it
        // (NotificationManagerCompat decides; otherwise it posts through the system service)
        notificationManager.notify(null, CONNECTED_NOTI_ID, notification)
    }

    /**
     * This init runs after the property initializers above, in the order they are declared, and
     * after the base class has created the channel. Tapping the notification opens DashActivity
     * with request code 14.
     */
    init {
        // PendingIntent's
        contentPendingIntent = PendingIntent.getActivity(context, 14,
                Intent(context, DashActivity::class.java).apply {
                    // NEW_TASK is needed to start an activity from a non-activity context, and
                    // CLEAR_TASK drops the existing task first. The intent can fire on every tap.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                },
                PendingIntent.FLAG_IMMUTABLE)
    }
}
