/*
 * Task failure listener that sends each exception to Timber at error level, through one shared
 * instance held in the companion.
 */
package app.ride

import timber.log.Timber
import com.google.android.gms.tasks.OnFailureListener

class FailureLogger : OnFailureListener {

    companion object {
        val instance = FailureLogger()
    }

    override fun onFailure(p0: Exception) {
        Timber.e(p0)
    }
}
