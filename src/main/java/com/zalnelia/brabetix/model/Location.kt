/*
 * Holds one GPS fix recorded for a session, along with companion constants that name its table and
 * columns. A companion helper turns an ordered list of these points into a path length in meters.
 */
package com.zalnelia.brabetix.model

import kotlin.math.roundToLong

data class Location(
    val sessionId: String,
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val timestamp: Long
) {

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, and two fixes that
     * differ only by id compare equal.
     */
    var id: Int = 0

    override fun toString(): String {
        return "Location(" +
                "sessionId=$sessionId, " +
                "latitude=$latitude, " +
                "longitude=$longitude, " +
                "speed=$speed, " +
                "timestamp=$timestamp)"
    }

    companion object {
        const val TABLE_NAME = "location"

        const val ID = "id"
        const val SESSION_ID = "session_id"
        const val LAT = "lat"
        const val LONG = "long"
        const val SPEED = "speed"
        const val TIMESTAMP = "timestamp"

        // Sums the distances in meters between consecutive points.
        fun totalDistance(locationList: List<Location>): Long {
            var distance = 0.0

            // Only points after the first are measured, each against the one before it, so a list
            // with fewer than two points gives 0.
            locationList.forEachIndexed { i, _ ->
                if (i != 0) {
                    val startLocation = android.location.Location("").apply {
                        latitude = locationList[i - 1].latitude
                        longitude = locationList[i - 1].longitude
                    }
                    val endLocation = android.location.Location("").apply {
                        latitude = locationList[i].latitude
                        longitude = locationList[i].longitude
                    }

                    distance += startLocation.distanceTo(endLocation)
                }
            }
            // Rounds the double sum once at the end, so for example 120.4 + 80.3 = 200.7 becomes
            // 201.
            return distance.roundToLong()
        }
    }
}
