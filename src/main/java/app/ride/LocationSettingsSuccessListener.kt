package app.ride

import f.e.a.b.h.l_2
import f.e.a.b.n.f_2

/**
 * A shared stateless instance; satisfied location settings need no action.
 */
class LocationSettingsSuccessListener : f_2<l_2> {
    companion object {
        val instance = LocationSettingsSuccessListener()
    }

    override fun a(p0: l_2?) {

    }
}
