package app.ride

/**
 * The name under which the device layer imports LocationFilter's listener.
 */
typealias LocationListener = LocationFilter.LocationListener
