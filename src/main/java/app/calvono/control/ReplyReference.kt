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
        val remoteInputs = receiver.findReplyAction()?.remoteInputs ?: return
        // The reply is stored under each remote input's own result key, which is the key
        // addResultsToIntent reads for it.
        remoteInputs?.forEach { localBundle.putCharSequence(it.resultKey, reply) }
        RemoteInput.addResultsToIntent(remoteInputs, localIntent, localBundle)
        // If no reply action is found, nothing is sent.
        receiver.findReplyAction()?.actionIntent?.send(context, 0, localIntent)
    }
}
