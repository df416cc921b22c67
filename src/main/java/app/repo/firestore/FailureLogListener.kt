/*
 * Logs a failed task at error level with its exception, naming the user id given at construction
 * and the '_users' collection.
 */
package app.repo.firestore

import timber.log.Timber
import com.google.android.gms.tasks.OnFailureListener

class FailureLogListener(private val userId: String) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Timber.e(e, "There was an error updating '$userId' in '_users'.")
    }
}
