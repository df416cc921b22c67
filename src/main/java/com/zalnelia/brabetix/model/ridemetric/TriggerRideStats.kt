/*
 * Carries six ride aggregates: totals and maxima of distance and ride duration, plus the largest
 * distance and duration for a single day. The companion gives each one a string key whose value is
 * exactly its constructor parameter name.
 */
package com.zalnelia.brabetix.model.ridemetric

data class TriggerRideStats(val totalDistance:Long,
                            val maxDistance:Long,
                            val totalRideDuration:Long,
                            val maxRideDuration:Long,
                            val maxDayRideDistance:Long,
                            val maxDayRideDuration:Long) {

    /**
     * Renaming a property without changing its key breaks the one-to-one match between keys and
     * names.
     */
    companion object {
        const val TOTAL_DISTANCE = "totalDistance"
        const val MAX_DISTANCE = "maxDistance"
        const val TOTAL_RIDE_DURATION = "totalRideDuration"
        const val MAX_RIDE_DURATION = "maxRideDuration"
        const val MAX_DAY_RIDE_DISTANCE = "maxDayRideDistance"
        const val MAX_DAY_RIDE_DURATION = "maxDayRideDuration"
    }
}
