/*
 * Runnable that inserts one VolumeLevel through the repository's volumeDao when run.
 */
package app.data

import com.zalnelia.brabetix.model.VolumeLevel

class VolumeLevelRunnable(val repository: RideStatsRepository,
                          val level: VolumeLevel) : Runnable{
    override fun run() {
        repository.volumeDao.insert(level)
    }
}
