/*
 * Tick callback that averages the speeds LocationFilter collected since the last tick, or 0.0 if
 * none, then clears them and sends the average to every live SpeedListener; the Long argument goes
 * unused.
 */
package app.ride

class SpeedAverager(private val tracker: LocationFilter) : (Long) -> Unit {
    override fun invoke(timer: Long) {
        val speed = if (tracker.speeds.isEmpty()) 0.0 else tracker.speeds.average()
        tracker.speeds.clear()
        tracker.speedListeners.forEach {
            it.get()?.onAverageSpeed(speed)
        }
    }

}
