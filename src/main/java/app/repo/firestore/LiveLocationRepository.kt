/*
 * Provides one lazily created repository of LiveLocation objects over the "_live_location"
 * collection; getInstance builds it on the first call and then keeps returning that object.
 */
package app.repo.firestore

import app.repo.BaseRepository
import com.zalnelia.brabetix.model.LiveLocation

class LiveLocationRepository private constructor() : BaseRepository<LiveLocation>(
    LiveLocation::class.java, "_live_location"
) {
    companion object {
        lateinit var INSTANCE: LiveLocationRepository

        fun getInstance(): LiveLocationRepository {
            if (!::INSTANCE.isInitialized) {
                INSTANCE = LiveLocationRepository()
            }
            return INSTANCE
        }
    }
}
