package app.ride

import android.content.Context
import android.location.Location
import com.zalnelia.blurider.BluWeatherProvider
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import l.q.s_2

class RideMetricsTracker(context: Context, rideActivityChange: RideActivityMonitor.ActivityListener) :
    LocationFilter.LocationListener {

    val locations = arrayListOf<Location>()

    /**
     * Synchronized because the list and all three values are updated together for each fix.
     */
    @Synchronized
    override fun onLocationUpdated(it: Location) {
        u.a.a.d.g("onLocationUpdated: ${it.latitude}  ${it.longitude}")
        // A fix with exactly the same coordinates as any stored one is ignored, so the distance
        // and speed values stay unchanged.
        var locationExists = false
        locations.forEach { location ->
            if (it.latitude == location.latitude && it.longitude == location.longitude) {
                locationExists = true
            }
        }
        if (locationExists == false) {
            locations.add(it)
            var distance = 0F
            // The total distance is recomputed over the whole path for every new point, so the
            // cost grows with the list.
            for (i in locations.indices) {
                if (i != 0) {
                    distance += locations[i - 1].distanceTo(locations[i])
                }
            }
            distanceData.j(distance.roundToInt())
            if (speedData.d() == null) {
                speedData.j(it.speed.roundToInt())
            } else {
                // This is a running half-and-half blend, not a true mean. For example, 10 then 20
                // gives 15, and 30 after that gives (15+30)/2 = 22.
                speedData.j(((speedData.d() ?: it.speed.roundToInt()) + it.speed.roundToInt()) / 2)
            }
            if (maxSpeedData.d() == null || (maxSpeedData.d() ?: 0) < it.speed) {
                maxSpeedData.j(it.speed.roundToInt())
            }
        }
    }

    private val locationTracker by lazy { LocationFilter() }

    private val activityMonitor by lazy { RideActivityMonitor() }

    private val weatherProvider by lazy {
        BluWeatherProvider(
            context
        )
    }

    val distanceData = s_2<Int>()

    val speedData = s_2<Int>()

    val maxSpeedData = s_2<Int>()

    init {
        // Both listeners are held weakly, so the caller must keep rideActivityChange and this
        // tracker strongly referenced.
        activityMonitor.listeners.add(WeakReference(rideActivityChange))
        locationTracker.locationListeners.add(WeakReference(this))
        // creates the weather provider; the reference itself is not kept
        WeakReference(weatherProvider)
    }

}
