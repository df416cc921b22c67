package app.tellato

import timber.log.Timber


/**
 * Logs each tick under a "deviceDisconnected: TICK:" prefix.
 */
object TickLogger : (Long) -> Unit {
    override fun invoke(tick: Long) {
        Timber.d("deviceDisconnected: TICK: $tick")
    }
}
