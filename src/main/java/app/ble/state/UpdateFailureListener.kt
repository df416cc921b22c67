package app.ble.state

import f.e.a.b.n.e
import u.a.a.d

object UpdateFailureListener : e {
    override fun b(exception: Exception) {
        // Only logs; the timestamp already moved, so the next try waits a full minute.
        d.b("Failed to update $exception")
    }

}
