/*
 * Shared completion listener for Void tasks, for callers that need one but handle no result.
 */
package app.dash

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// Ignores the completed task.
object EmptyTaskListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {}
}
