/*
 * Fused-location callback that screens each fix, smooths its coordinates with a one-variance
 * Kalman estimate and passes the fixes it accepts to weakly held LocationListeners. Shared state
 * links the steps: kalman holds the estimate, lastSpeed sets how fast uncertainty grows, and
 * speeds collects accepted speeds until SpeedAverager averages and clears them. Several members
 * are second names for the same field or object.
 */
package app.ride

import timber.log.Timber
import android.location.Location
import android.os.SystemClock
import app.feature.device.CountdownHelper
import app.ride.kalman.KalmanFilter
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import java.lang.ref.WeakReference

class LocationFilter : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        // A fix whose bearing and speed are both exactly zero is skipped with no log.
        result.locations.forEach { location ->
            if (location.bearing != 0F || location.speed != 0F) {
                //check the age of this location
                val age =
                    (SystemClock.elapsedRealtimeNanos() / 1_000_000) - (location.elapsedRealtimeNanos / 1_000_000)
                // Age is in milliseconds; for example, now at 100000 ms and a fix at 94000 ms
                // gives 6000, which is over 5000, so the fix is dropped.
                if (age > 5_000) {
                    Timber.i("Location is old")
                } else if (location.accuracy <= 0) {
                    Timber.i("Latitude and longitude invalid.")
                } else if (location.accuracy > 1000) {
                    Timber.i("Accuracy is too low.")
                } else {
                    // Falls back to 3 while no speed has been accepted, or when the last accepted
                    // speed was exactly 0.
                    val runningSpeed = if (lastSpeed == 0F) 3F else lastSpeed
                    val timestamp = location.elapsedRealtimeNanos / 1_000_000 - lastTimestamp
                    val latitude = location.latitude
                    val longitude = location.longitude
                    val accuracy =
                        kotlin.math.max(1.0, location.accuracy.toDouble()).toFloat()
                    if (kalman.variance < 0) {
                        // if variance < 0, object is unitialised, so initialise with current values
                        kalman.timestamp = timestamp
                        kalman.latitude = latitude
                        kalman.longitude = longitude
                        kalman.variance = accuracy * accuracy
                    } else {
                        // else apply Kalman filter methodology
                        val timestampInc = timestamp - kalman.timestamp
                        if (timestampInc > 0) {
                            // time has moved on, so the uncertainty in the current position increases
                            kalman.variance += timestampInc * runningSpeed * runningSpeed / 1000
                            kalman.timestamp = timestamp
                        }
                        // set kalman gain
                        val K = kalman.variance / (kalman.variance + (accuracy * accuracy))
                        // revise estimated position
                        kalman.latitude += K * (latitude - kalman.latitude)
                        kalman.longitude += K * (longitude - kalman.longitude)

                        // revise uncertainty
                        kalman.variance *= (1 - K)
                    }
                    val lat = kalman.latitude
                    val lon = kalman.longitude
                    // Holds only the filtered coordinates, so that distanceTo measures how far the
                    // raw fix lies from the estimate.
                    val original = Location("")
                    original.latitude = lat
                    original.longitude = lon
                    var valid = true
                    // The estimate has already taken in this fix before it is rejected. After the
                    // fourth rejection in a row, a new KalmanFilter(3F) replaces the filter.
                    if (original.distanceTo(location) > 60) {
                        valid = false
                        kalman.outlierCount++
                        if (kalman.outlierCount > 3) {
                            kalman = KalmanFilter(3F)
                        }
                    } else {
                        // On an accepted fix, the incoming Location is changed in place to carry
                        // the smoothed coordinates, and it is this object that listeners receive.
                        kalman.outlierCount = 0
                        location.latitude = lat
                        location.longitude = lon
                        lastLocation = location
                        lastSpeed = location.speed
                        speeds.add(location.speed)
                    }
                    if (valid) {
                        // A listener whose referent has been collected yields null from get() and
                        // is skipped.
                        locationListeners.forEach {
                            if (lastLocation != null) {
                                it.get()?.onLocationUpdated(lastLocation!!)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updated only by accepted fixes; it feeds the growth of uncertainty on the next fix.
     */
    var lastSpeed = 0F
    var lastTimestamp = 0L
    var lastLocation: Location? = null
    var locationClient: FusedLocationProviderClient? = null
    /**
     * Delegates to the locationClient property reference, so client and locationClient read and
     * write one field.
     */
    var client by this::locationClient
    val fusedLocationClient get() = locationClient
    val locationListeners = arrayListOf<WeakReference<LocationListener>>()
    val bluLocationListeners get() = locationListeners

    val speedListeners = arrayListOf<WeakReference<SpeedListener>>()
    val listeners get() = speedListeners

    /**
     * Speeds of accepted fixes in m/s; SpeedAverager empties this list on each tick.
     */
    val speeds = arrayListOf<Float>()

    private val filter = CountdownHelper()
    val timer get() = filter

    interface LocationListener {
        fun onLocationUpdated(it: Location)
    }

    interface SpeedListener {
        fun onAverageSpeed(speed: Double)
    }

    private val request by lazy {
        LocationRequest().apply {
            // interval of 3 s
            interval = 3_000L
            // fastest interval of 1.5 s
            fastestInterval = 1_500L
            // priority 104 (low power)
            priority = 104
        }
    }

    fun getLocationRequest() = request
    fun locationRequest() = request

    /**
     * Replaced with a new KalmanFilter(3F) after a run of outliers, so other code holding the old
     * object will not see later updates.
     */
    var kalman = KalmanFilter(3F)

}
