package app.calvono.control

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import app.notification.action.WhatsAppReplyAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReplyReferenceTest {

    @Test
    fun replyIsStoredUnderTheMessagingAppsOwnKey() {
        val context: Application = RuntimeEnvironment.getApplication()
        val replyIntent = PendingIntent.getBroadcast(context, 1, Intent("test.REPLY"), PendingIntent.FLAG_MUTABLE)
        val reply = Notification.Action.Builder(null, "Reply", replyIntent)
            .addRemoteInput(RemoteInput.Builder("messenger_text").build()).build()
        val action = WhatsAppReplyAction("Ann", arrayOf(reply), false, emptyArray())

        ReplyReference(action).invoke(context, "On my way")

        val sent = shadowOf(context).broadcastIntents.last { it.action == "test.REPLY" }
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sent)?.getCharSequence("messenger_text"))
    }

    @Test
    fun notificationWithoutAReplyActionSendsNothing() {
        val context: Application = RuntimeEnvironment.getApplication()
        val read = Notification.Action.Builder(null, "Mark as read",
            PendingIntent.getBroadcast(context, 2, Intent("test.READ"), PendingIntent.FLAG_MUTABLE)).build()
        val action = WhatsAppReplyAction("Ann", arrayOf(read), false, emptyArray())

        ReplyReference(action).invoke(context, "On my way")

        assertEquals(0, shadowOf(context).broadcastIntents.size)
    }
}
