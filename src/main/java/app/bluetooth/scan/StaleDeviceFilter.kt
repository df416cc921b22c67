/*
 * Treats a device as stale when its last-seen time is missing or more than 5000 ms old.
 */
package app.bluetooth.scan

class StaleDeviceFilter(private val liveData: ScanResultsLiveData) : (ScannedDevice) -> Boolean {
    override fun invoke(d: ScannedDevice): Boolean {
        val lastSeenTime = liveData.lastSeenTimes[d.device!!.address] ?: 0L
        return lastSeenTime < System.currentTimeMillis() - STALE_DEVICE_TIME
    }

    companion object {
        const val STALE_DEVICE_TIME: Long = 5000
    }
}
