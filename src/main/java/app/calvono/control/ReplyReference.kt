package app.calvono.control

import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.notification.action.WhatsAppReplyAction

class ReplyReference(val receiver: WhatsAppReplyAction) : (Context, String) -> Unit {
    override fun invoke(context: Context, reply: String) {
        val localIntent = Intent()
        val localBundle = Bundle()
        // The reply is stored under "direct_reply_input", so only a remote input with that result
        // key receives it.
        localBundle.putCharSequence("direct_reply_input", reply)
        RemoteInput.addResultsToIntent(receiver.findReplyAction()?.remoteInputs, localIntent, localBundle)
        // If no reply action is found, nothing is sent.
        receiver.findReplyAction()?.actionIntent?.send(context, 0, localIntent)
    }
}
