package app.calvono.callbacks

import com.zalnelia.calvono.service.BluService

/**
 * ----------------------------------------------------------------------------------------
 * StartLocationHandler as a callback that starts the location updates of the service
 * @param service the BluService currently running
 */

class StartLocationHandler(private val service: BluService) : () -> Unit {
    /**
     * Starts only location updates, without the activity, weather and timer setup that
     * ConnectHandler does.
     */
    override fun invoke() {
        service.startLocationUpdate()
    }
}
