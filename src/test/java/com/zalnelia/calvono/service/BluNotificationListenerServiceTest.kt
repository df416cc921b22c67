package com.zalnelia.calvono.service

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.service.notification.StatusBarNotification
import app.feature.notify.ParsedNotification
import app.notification.action.CallDeclineAction
import app.notification.action.WhatsAppReplyAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluNotificationListenerServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun whatsApp(title: String, vararg actionTitles: String, extras: Bundle = Bundle(), pkg: String = "com.whatsapp"): StatusBarNotification {
        val intent = PendingIntent.getBroadcast(app, 0, Intent("test.ACTION"), PendingIntent.FLAG_IMMUTABLE)
        val builder = Notification.Builder(app, "chats").setContentTitle(title).setSmallIcon(android.R.drawable.sym_def_app_icon)
        actionTitles.forEach { builder.addAction(Notification.Action.Builder(null, it, intent).build()) }
        val notification = builder.build()
        notification.extras.putAll(extras)
        @Suppress("DEPRECATION")
        return StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), 0L)
    }

    @Test
    fun postedWhatsAppMessagesAreForwardedToTheService() {
        val messages = Bundle().apply {
            putParcelableArray("android.messages", arrayOf(Bundle().apply {
                putCharSequence("sender", "Ann"); putCharSequence("text", "Where are you?"); putLong("time", 1000L)
            }))
        }
        val listener = Robolectric.buildService(BluNotificationListenerService::class.java).create().get()

        listener.onNotificationPosted(whatsApp("Ann", "Reply", "Mark as read", extras = messages), null)

        val started = shadowOf(app).nextStartedService
        assertEquals("ACTION_BLU_WP_MSG", started.action)
        val parsed = started.extras!!.getParcelable<ParsedNotification>("KEY_STATUS_NOTIFICATION") as WhatsAppReplyAction
        assertEquals("Ann", parsed.sender)
        assertEquals("Where are you?", parsed.messages.single().message)
        assertTrue(!parsed.isEnabled())
    }

    @Test
    fun parserTellsCallsFromMessagesAndIgnoresOtherApps() {
        val ringing = ParsedNotification.Parser.parse(whatsApp("Bob", "Decline", "Answer"), true)
        assertTrue(ringing is CallDeclineAction && ringing.isEnabled())
        assertNull(ParsedNotification.Parser.parse(whatsApp("Bob", "Decline", "Answer", pkg = "org.other"), false))
        assertNull(ParsedNotification.Parser.parse(whatsApp("Bob", "Open"), false))
    }
}
