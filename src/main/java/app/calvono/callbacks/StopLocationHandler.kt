package app.calvono.callbacks

import com.zalnelia.calvono.service.BluService

/**
 * ----------------------------------------------------------------------------------------
 * StopLocationHandler as a callback that stops the location updates of the service
 * @param service the BluService currently running
 */

class StopLocationHandler(private val service: BluService) : () -> Unit {
    override fun invoke() {
        // Only location updates stop, while activity, weather and the session timer are left
        // running. Nothing happens if any link is null.
        service.locationTracker?.locationCallback?.let { callback ->
            callback.fusedLocationClient?.removeLocationUpdates(callback)
        }
    }
}
