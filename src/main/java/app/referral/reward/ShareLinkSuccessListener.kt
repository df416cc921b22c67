/*
 * Shares a newly built short dynamic link through the system share sheet.
 */
package app.referral.reward

import android.content.Intent
import android.view.View
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink

class ShareLinkSuccessListener<TResult>(val shareText : String, val view: View) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        // The generic result is treated as a ShortDynamicLink; a null short link means nothing is
        // shared.
        val shortLink = (result as ShortDynamicLink).shortLink
        if(shortLink != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // The text is the share text, then a newline, then the link, for example "Join me"
            // followed by the link on the next line.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "$shareText\n$shortLink")
            shareIntent.type = "text/plain"
            val shareIntentChooserTitle = null
            val intent = Intent.createChooser(shareIntent, shareIntentChooserTitle)
            view.context.startActivity(intent)
        }
    }
}
