package app.ble.state

import f.e.a.b.n.f_2
import u.a.a.d

object UpdateSuccessListener : f_2<Void> {
    override fun a(result: Void?) {
        // Only logs; the update timestamp was already moved when the request went out.
        d.b("update success")
    }
}
