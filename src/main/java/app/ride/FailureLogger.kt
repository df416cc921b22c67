package app.ride

import f.e.a.b.n.e

/**
 * A shared stateless instance that logs the full exception, stack trace included.
 */
class FailureLogger : e {

    companion object {
        val instance = FailureLogger()
    }

    override fun b(p0: Exception) {
        u.a.a.d.c(p0)
    }
}
