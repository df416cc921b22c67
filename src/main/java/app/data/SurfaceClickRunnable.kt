/*
 * Runnable that inserts one SurfaceClick through the repository's surfaceDao.
 */
package app.data

import com.zalnelia.brabetix.model.SurfaceClick

class SurfaceClickRunnable(val repository: RideStatsRepository, val click: SurfaceClick) : Runnable {
    override fun run() {
        repository.surfaceDao.insert(click)
    }
}
