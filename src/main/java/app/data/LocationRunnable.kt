/*
 * Runnable that inserts one Location through the repository's locationDao when run.
 */
package app.data

import com.zalnelia.brabetix.model.Location

class LocationRunnable(val  repository: RideStatsRepository,
                       val location: Location) : Runnable {
    override fun run() {
        repository.locationDao.insert(location)

    }
}
