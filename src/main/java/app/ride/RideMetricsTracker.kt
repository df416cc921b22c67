/*
 * Listens to its own LocationFilter and ignores any fix whose coordinates exactly match one
 * already stored. It posts the total path distance, a smoothed speed and the maximum speed to
 * LiveData. Construction registers it, weakly, with the filter, and registers the given
 * ActivityListener with its RideActivityMonitor. Values go out through postValue, so updates may
 * arrive off the main thread.
 */
package app.ride

import timber.log.Timber
import android.content.Context
import android.location.Location
import com.zalnelia.blurider.BluWeatherProvider
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import androidx.lifecycle.MutableLiveData

class RideMetricsTracker(context: Context, rideActivityChange: RideActivityMonitor.ActivityListener) :
    LocationFilter.LocationListener {

    val locations = arrayListOf<Location>()
    var lastSpeed: Int? = null
    var lastMaxSpeed: Int? = null

    @Synchronized
    override fun onLocationUpdated(it: Location) {
        Timber.d("onLocationUpdated: ${it.latitude}  ${it.longitude}")
        var locationExists = false
        // Checks for duplicates by linear scan with exact double equality, so a fix only metres
        // away still counts as new.
        locations.forEach { location ->
            if (it.latitude == location.latitude && it.longitude == location.longitude) {
                locationExists = true
            }
        }
        if (locationExists == false) {
            locations.add(it)
            var distance = 0F
            // Sums all leg lengths in metres from scratch on every new fix, so the cost grows with
            // the number of stored locations.
            for (i in locations.indices) {
                if (i != 0) {
                    distance += locations[i - 1].distanceTo(locations[i])
                }
            }
            distanceData.postValue(distance.roundToInt())
            // Averages the previous reported speed with the current rounded speed by integer
            // division; for example, 10 then 5 gives (10+5)/2 = 7.
            val speed = if (lastSpeed == null) {
                it.speed.roundToInt()
            } else {
                ((lastSpeed ?: it.speed.roundToInt()) + it.speed.roundToInt()) / 2
            }
            lastSpeed = speed
            speedData.postValue(speed)
            // Compares against the unrounded speed: a stored max of 7 and a speed of 7.3 gives 7 <
            // 7.3, so 7 is stored and posted again.
            if (lastMaxSpeed == null || (lastMaxSpeed ?: 0) < it.speed) {
                lastMaxSpeed = it.speed.roundToInt()
                maxSpeedData.postValue(it.speed.roundToInt())
            }
        }
    }

    private val locationTracker by lazy { LocationFilter() }
    fun locationFilter() = locationTracker
    val locationCallback get() = locationTracker

    val activityMonitor by lazy { RideActivityMonitor() }
    fun activityMonitor() = activityMonitor
    fun rideDetector() = activityMonitor

    val weatherProvider by lazy {
        BluWeatherProvider(
            context
        )
    }

    val distanceData = MutableLiveData<Int>()

    val speedData = MutableLiveData<Int>()

    val maxSpeedData = MutableLiveData<Int>()

    init {
        activityMonitor.listeners.add(WeakReference(rideActivityChange))
        locationTracker.locationListeners.add(WeakReference(this))
        // creates the weather provider; the reference itself is not kept
        WeakReference(weatherProvider)
    }

}
