package app.tellato

import kotlinx.coroutines.launch
import u.a.a.d

class DeviceDisconnectedDone(private val manager: SessionManager) : () -> Unit {
    override fun invoke() {
        d.b(
            StringBuilder("deviceDisconnected: DONE: ")
                .append(manager.session?.let { manager.isSessionStale(it) }).toString()
        )
        manager.launch {
            // Staleness is checked again here; a fresh or null session calls getRecentSession.
            when (manager.session?.let { manager.isSessionStale(it) }) {
                true -> Unit
                else -> manager.getRecentSession()
            }
        }
    }
}
