package app.ble.state

import f.e.a.b.n.e
import u.a.a.d

object InsertFailureListener : e {
    override fun b(exception: Exception) {
        // Only logs; saved stays false, so the next fix tries the insert again.
        d.a("failed to insert in database $exception")
    }

}
