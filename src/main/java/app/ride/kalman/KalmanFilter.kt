package app.ride.kalman

/**
 * State of the one-dimensional Kalman filter that LocationFilter runs over fused fixes: the
 * filtered position, its time and variance, and the run of rejected fixes. A negative variance
 * means no fix has been taken in yet.
 */
class KalmanFilter(val metresPerSecond: Float) {
    var timestamp: Long = 0L
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var variance: Float = -1F
    var outlierCount: Int = 0
}
