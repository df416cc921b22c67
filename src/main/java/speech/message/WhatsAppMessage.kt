/*
 * Wraps a received WhatsApp message for the queue with type 3, taking its text and time, and keeps
 * the reply and mark-as-read actions as lambdas that sendReply and callers invoke with a Context.
 */
package speech.message

import android.content.Context
import app.notification.action.WhatsAppReplyAction

class WhatsAppMessage(
        senderName: String,
        whatsAppMsg: WhatsAppReplyAction.WhatsAppMessage,
        val reply: (Context, String) -> Unit,
        val markAsRead: (Context) -> Unit
) : BaseMessage(3, senderName, whatsAppMsg.message, whatsAppMsg.time) {
    fun sendReply(context: Context, message: String) = reply(context, message)
}
