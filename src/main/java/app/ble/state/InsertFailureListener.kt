/*
 * Singleton failure callback for a database insert that only logs the exception at info level.
 */
package app.ble.state

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

object InsertFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Timber.i("failed to insert in database $exception")
    }

}
