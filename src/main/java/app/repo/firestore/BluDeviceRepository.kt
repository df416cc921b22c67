/*
 * Provides one lazily created repository of BluDevice objects over the "_blu_device" collection;
 * getInstance builds it on the first call and returns that same object afterwards.
 */
package app.repo.firestore

import app.repo.BaseRepository
import com.zalnelia.brabetix.model.bludevice.BluDevice

class BluDeviceRepository private constructor() : BaseRepository<BluDevice>(
    BluDevice::class.java, "_blu_device"
) {
    companion object {
        lateinit var INSTANCE: BluDeviceRepository

        fun getInstance(): BluDeviceRepository {
            if (!::INSTANCE.isInitialized) {
                INSTANCE = BluDeviceRepository()
            }
            return INSTANCE
        }
    }
}
