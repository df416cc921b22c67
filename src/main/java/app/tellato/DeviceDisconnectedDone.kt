/*
 * Runs when a disconnect countdown finishes. It logs whether the manager's current session is
 * stale. Then, in a coroutine on the manager's scope, it fetches the recent session unless the
 * current one is stale.
 */
package app.tellato

import timber.log.Timber
import kotlinx.coroutines.launch

class DeviceDisconnectedDone(private val manager: SessionManager) : () -> Unit {
    override fun invoke() {
        Timber.d(
            StringBuilder("deviceDisconnected: DONE: ")
                .append(manager.session?.let { manager.isSessionStale(it) }).toString()
        )
        manager.launch {
            // Staleness is checked again inside the coroutine. A null session gives null, which
            // falls to else and also triggers getRecentSession.
            when (manager.session?.let { manager.isSessionStale(it) }) {
                true -> Unit
                else -> manager.getRecentSession()
            }
        }
    }
}

// Another name of the manager's current session.
private val SessionManager.session get() = getSession()
