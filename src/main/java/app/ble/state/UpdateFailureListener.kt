/*
 * Singleton failure callback for a location update; only logs the exception at debug level.
 */
package app.ble.state

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

object UpdateFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Timber.d("Failed to update $exception")
    }

}
