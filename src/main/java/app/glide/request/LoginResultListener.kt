package app.glide.request

import f.e.a.b.n.d
import f.e.a.b.n.h

/**
 * Hands every finished task to the callback as is, so the callback itself must check whether it
 * succeeded.
 */
class LoginResultListener(private val callback: (h<f.e.c.m.d>) -> Unit) : d<f.e.c.m.d> {

    override fun a(task: h<f.e.c.m.d>) {
        callback(task)
    }
}
