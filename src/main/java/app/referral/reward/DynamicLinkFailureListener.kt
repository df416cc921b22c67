package app.referral.reward

import com.google.android.gms.tasks.OnFailureListener

/**
 * Failures end here, and no share sheet is opened.
 */
object DynamicLinkFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {
        u.a.a.d.b("DYNAMIC LINK 4: ${it.localizedMessage}")
    }
}
