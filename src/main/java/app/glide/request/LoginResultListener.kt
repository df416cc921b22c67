/*
 * Forwards each completed Firebase sign-in task, successful or failed, unchanged to the given
 * callback.
 */
package app.glide.request

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

class LoginResultListener(private val callback: (Task<AuthResult>) -> Unit) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        callback(task)
    }
}
