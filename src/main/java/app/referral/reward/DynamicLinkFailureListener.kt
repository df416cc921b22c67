/*
 * Logs a failed dynamic link task's message at debug level through Timber.
 */
package app.referral.reward

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

object DynamicLinkFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {
        Timber.d("DYNAMIC LINK 4: ${it.localizedMessage}")
    }
}
