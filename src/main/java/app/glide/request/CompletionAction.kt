package app.glide.request

import f.e.a.b.n.d
import f.e.a.b.n.h

/**
 * Runs the action on every completion and ignores the task and its result.
 */
class CompletionAction<T>(private val action: () -> Unit) : d<Void> {

    override fun a(task: h<Void>) {
        action()
    }
}
