package app.ride

import android.location.Location
import android.os.SystemClock
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class LocationFilterTest {

    private val received = mutableListOf<Location>()
    private val listener = object : LocationFilter.LocationListener {
        override fun onLocationUpdated(it: Location) { received.add(Location(it)) }
    }

    private fun fix(lat: Double, lng: Double, ageMillis: Long = 0, speed: Float = 5f) = Location("fused").apply {
        latitude = lat
        longitude = lng
        accuracy = 5f
        this.speed = speed
        elapsedRealtimeNanos = (SystemClock.elapsedRealtime() - ageMillis) * 1_000_000
    }

    @Test
    fun dropsOldFixesRejectsOutliersAndPassesFilteredOnes() {
        SystemClock.setCurrentTimeMillis(100_000)
        val filter = LocationFilter()
        filter.locationListeners.add(WeakReference(listener))

        filter.onLocationResult(LocationResult.create(listOf(fix(48.0, 11.0, ageMillis = 6_000))))
        assertEquals(0, received.size)

        filter.onLocationResult(LocationResult.create(listOf(fix(48.0, 11.0))))
        assertEquals(1, received.size)
        assertEquals(listOf(5f), filter.speeds)

        // A close fix is accepted and moved towards the estimate
        filter.onLocationResult(LocationResult.create(listOf(fix(48.0001, 11.0))))
        assertEquals(2, received.size)
        val filtered = received[1].latitude
        assert(filtered > 48.0 && filtered < 48.0001) { "filtered latitude $filtered" }

        // About 1 km away from the estimate: rejected and counted as an outlier
        filter.onLocationResult(LocationResult.create(listOf(fix(48.01, 11.0))))
        assertEquals(2, received.size)
        assertEquals(1, filter.kalman.outlierCount)
    }

    @Test
    fun speedAveragerReportsTheMeanAndStartsAnewWindow() {
        val filter = LocationFilter()
        val averages = mutableListOf<Double>()
        val speedListener = object : LocationFilter.SpeedListener {
            override fun onAverageSpeed(speed: Double) { averages.add(speed) }
        }
        filter.speedListeners.add(WeakReference(speedListener))
        filter.speeds.addAll(listOf(2f, 4f, 9f))
        val averager = SpeedAverager(filter)
        averager(7000L)
        averager(0L)
        assertEquals(listOf(5.0, 0.0), averages)
    }
}
