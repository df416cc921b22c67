package app.ride

/**
 * The names under which the device layer imports LocationFilter's listeners.
 */
typealias LocationListener = LocationFilter.LocationListener
typealias SpeedListener = LocationFilter.SpeedListener
