/*
 * Pairs a distance with a duration and derives averageSpeed as distance over duration/1000.
 */
package com.zalnelia.brabetix.model.ridemetric

data class TotalRideStats(val distance:Long,
                          val duration: Long) {
    /**
     * Uses floating division, so a zero duration gives Infinity, or NaN when distance is also 0.
     */
    val averageSpeed = distance / (duration / 1000.0)

}
