package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluService
import com.zalnelia.calvono.ui.aadock.DashActivity
import l.i.b.j_2
import l.i.b.k_2
import l.i.b.l_2
import l.i.b.o_2

/**
 * Constructing this registers the service channel on API 26 and up. Importance is LOW from API 24;
 * before that null is passed, which the base turns into the default.
 */
class ServiceNotification(private val context: Context) : NotificationChannelBase(context,
        R.string.channel_blu_service, R.string.channel_blu_service_desc,
        "com.zalnelia.calvono.C#1",
        if(Build.VERSION.SDK_INT >= 24) NotificationManager.IMPORTANCE_LOW else null) {
    companion object {
        private const val CONNECTED_NOTI_ID: Int        = 1
    }

    enum class ServiceState {
        CONNECTED,
        DISCONNECTED,
        CONNECTED_EXIT_ACTION,
        DISCONNECTED_EXIT_ACTION
    }

    private lateinit var notificationBuilder: k_2
    private lateinit var notificationStyle: j_2

    /**
     * Values outside 0..100, including the initial -1, show no battery summary.
     */
    var batteryLevel: Int = -1
    private var state: ServiceState = ServiceState.DISCONNECTED

    /* Exit Action */
    private val exitIntent = Intent("BLU_NOTIFICATION_ACTION_EXIT", null, context, BluService::class.java)
    /**
     * Request codes 11 to 14 are each used only once in this class.
     */
    private val exitPendingIntent = PendingIntent.getService(context, 11,
            exitIntent, 0)

    /* Ok Action */
    private val okIntent = Intent("BLU_NOTIFICATION_ACTION_OK", null, context, BluService::class.java)
    private val okPendingIntent = PendingIntent.getService(context, 12,
            okIntent, 0)

    /* Cancel Action */
    private val cancelIntent = Intent("BLU_NOTIFICATION_ACTION_CANCEL", null, context, BluService::class.java)
    private val cancelPendingIntent = PendingIntent.getService(context, 13,
            cancelIntent, 0)

    /* PendingIntents */
    private val contentPendingIntent: PendingIntent

    fun addExitAction() {
        // The icon changes at API 23. Small-icon selection in updateNotification uses the same
        // test.
        notificationBuilder.a(if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_exit else R.drawable.ic_pass,
                context.getString(R.string.exit), exitPendingIntent)
    }

    fun addOkCancelActions() {
        notificationBuilder.a(if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_exit else R.drawable.ic_pass,
                context.getString(R.string.ok), okPendingIntent)

        notificationBuilder.a(if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_disconnect else R.drawable.ic_fail,
                context.getString(R.string.cancel), cancelPendingIntent)
    }

    fun onNotificationAction(action: String) {
        // Cancel goes back to the plain state that matches the current connection, and exit moves
        // to the matching exit-action state. Any other action, OK included, changes nothing.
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
        // Nothing happens until the builder exists; state is left unchanged as well.
        if (!this::notificationBuilder.isInitialized) return

        // This is stored before building so that onNotificationAction picks the transition that
        // matches what is shown.
        this.state = state
        u.a.a.d.b("updateNotification $state")

        // set application Name
        notificationBuilder = k_2(context, channelId)
        notificationBuilder.m = "service"
        notificationBuilder.e(context.getString(R.string.app_name))
        notificationBuilder.s.icon = if (Build.VERSION.SDK_INT <= 23)
            R.drawable.ic_notification else R.drawable.ic_blusnap
        notificationBuilder.f = contentPendingIntent
        notificationBuilder.i = 1 // high priority
        notificationBuilder.i(context.getString(R.string.app_name))
        notificationBuilder.f(8, true)

        notificationStyle = j_2()

        when (state) {
            ServiceState.CONNECTED -> {
                addExitAction()
                notificationStyle.c(context.getString(R.string.notification_connected))
                notificationStyle.b(context.getString(R.string.have_safe_ride))
                notificationBuilder.e(context.getString(R.string.notification_connected))
                notificationBuilder.d(context.getString(R.string.have_safe_ride))

                // The summary appears only for 0..100; for example, 57 shows "Battery 57%".
                if (batteryLevel in 0..100) {
                    // summary text of the style
                    val summaryStyle: l_2 = notificationStyle
                    summaryStyle.c = k_2.c("Battery $batteryLevel%")
                    summaryStyle.d = true
                }
            }

            ServiceState.DISCONNECTED -> {
                addExitAction()
                notificationStyle.c(context.getString(R.string.app_name))
                notificationStyle.b(context.getString(R.string.notification_disconnected))
                notificationBuilder.e(context.getString(R.string.app_name))
                notificationBuilder.d(context.getString(R.string.notification_disconnected))
            }

            ServiceState.CONNECTED_EXIT_ACTION -> {
                addOkCancelActions()
                notificationStyle.c(context.getString(R.string.notification_exit_title))
                notificationStyle.b(context.getString(R.string.notification_exit_desc_connected))
                notificationBuilder.e(context.getString(R.string.notification_exit_title))
                notificationBuilder.d(context.getString(R.string.notification_exit_desc_connected))

                // Same battery summary rule as CONNECTED.
                if (batteryLevel in 0..100) {
                    // summary text of the style
                    val summaryStyle: l_2 = notificationStyle
                    summaryStyle.c = k_2.c("Battery $batteryLevel%")
                    summaryStyle.d = true
                }
            }

            ServiceState.DISCONNECTED_EXIT_ACTION -> {
                addOkCancelActions()
                notificationStyle.c(context.getString(R.string.notification_exit_title))
                notificationStyle.b(context.getString(R.string.notification_exit_desc_disconnected))
                notificationBuilder.e(context.getString(R.string.notification_exit_title))
                notificationBuilder.d(context.getString(R.string.notification_exit_desc_disconnected))
            }
        }

        // Attached only after the branch above has filled in the style texts.
        notificationBuilder.h(notificationStyle)

        val notificationManager = o_2(context)
        val notification = notificationBuilder.b()

        // post through the side channel if the notification asks for it
        if (notification.extras != null && notification.extras.getBoolean("android.support.useSideChannel")) {
            val task = o_2.a(notificationManager.a_4.packageName, CONNECTED_NOTI_ID, null, notification)
            // o_2.g is created and the message is sent under the o_2.f_4 lock, so concurrent
            // updates create it only once.
            synchronized(o_2.f_4) {
                if (o_2.g == null)
                    o_2.g = o_2.c(notificationManager.a_4.applicationContext)
                o_2.g.h.obtainMessage(0, task).sendToTarget() // hand the task to the side channel handler
            }
            notificationManager.b.cancel(null, CONNECTED_NOTI_ID)
        } else {
            notificationManager.b.notify(null, CONNECTED_NOTI_ID, notification)
        }
    }

    /**
     * Runs after the property initializers above, so contentPendingIntent is set before any method
     * can use it.
     */
    init {
        // PendingIntent's
        contentPendingIntent = PendingIntent.getActivity(context, 14,
                Intent(context, DashActivity::class.java).apply {
                    // NEW_TASK is needed to start an activity from a non-activity context, and
                    // CLEAR_TASK drops the existing task first. FLAG_ONE_SHOT lets the intent fire
                    // only once.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                },
                PendingIntent.FLAG_ONE_SHOT)
    }
}
