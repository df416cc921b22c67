package app.ble.state

import f.e.a.b.n.f_2
import u.a.a.d

class InsertSuccessListener<TResult>(private val owner: LiveLocationTracker) : f_2<Void> {
    override fun a(result: Void?) {
        d.a("inserted into database successfully")
        // Setting saved switches later location fixes from insert to update.
        owner.saved = true
    }
}
