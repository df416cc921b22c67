/*
 * When the task succeeds, cancels the monitor's activity-recognition PendingIntent, which throws
 * if requestUpdates never ran on that monitor.
 */
package app.ride

import com.google.android.gms.tasks.OnSuccessListener

class PendingIntentCanceller(private val monitor: RideActivityMonitor) : OnSuccessListener<Void?> {

    override fun onSuccess(p0: Void?) {
        monitor.recognitionPendingIntent.cancel()
    }
}
