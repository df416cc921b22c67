/*
 * Adapts a callback to an OnFailureListener: each failure is logged, then its exception is handed
 * on.
 */
package app.data

import timber.log.Timber
import com.google.android.gms.tasks.OnFailureListener

class FailureListener(val callback: (Exception) -> Unit): OnFailureListener{
    override fun onFailure(exception: Exception) {
        Timber.d("addOnFailureListener")
        callback(exception)
    }
}
