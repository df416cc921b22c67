/*
 * Runs the given lambda whenever a Void task completes, whether it succeeded or failed.
 */
package app.glide.request

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class CompletionAction<T>(private val action: () -> Unit) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        action()
    }
}
