package app.tellato

import u.a.a.d

/**
 * Passes each tick to d.b under a "deviceDisconnected: TICK:" prefix.
 */
object TickLogger : (Long) -> Unit {
    override fun invoke(tick: Long) {
        d.b("deviceDisconnected: TICK: $tick")
    }
}
