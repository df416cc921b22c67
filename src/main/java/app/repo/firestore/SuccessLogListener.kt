/*
 * Logs a successful task at debug level, naming the user id given at construction; the result
 * value is ignored.
 */
package app.repo.firestore

import timber.log.Timber
import com.google.android.gms.tasks.OnSuccessListener

class SuccessLogListener<TResult>(private val userId: String) : OnSuccessListener<TResult> {
    override fun onSuccess(o: TResult) {
        Timber.d("Success '$userId' in '_users'.")
    }
}
