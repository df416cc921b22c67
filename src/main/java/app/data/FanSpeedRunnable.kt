/*
 * Runnable that inserts one FanSpeed through the repository's fanDao.
 */
package app.data

import com.zalnelia.brabetix.model.FanSpeed

class FanSpeedRunnable(val repository: RideStatsRepository, val speed: FanSpeed) : Runnable {
    override fun run() {
        repository.fanDao.insert(speed)
    }
}
