/*
 * Sends the notification action titled "Mark as read" with an empty intent. The title match
 * ignores case. Nothing is sent when no such action or intent exists.
 */
package app.calvono.control

import android.content.Context
import android.content.Intent
import app.notification.action.WhatsAppReplyAction

class MarkAsReadReference(val receiver: WhatsAppReplyAction) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val localIntent = Intent()
        val action = receiver.actions.find {
            it.title.toString().equals("Mark as read", true)
        }
        action?.actionIntent?.send(context, 0, localIntent)
    }
}
