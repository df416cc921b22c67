package app.ride

import f.e.a.b.n.f_2

/**
 * Cancels the monitor's recognition intent on success; requestUpdates must have run first, or the
 * lateinit read throws.
 */
class PendingIntentCanceller(private val monitor: RideActivityMonitor) : f_2<Void?> {

    override fun a(p0: Void?) {
        monitor.recognitionPendingIntent.cancel()
    }
}
