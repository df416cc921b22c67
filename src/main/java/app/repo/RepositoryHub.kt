package app.repo

import app.repo.firestore.BluDeviceRepository
import app.repo.firestore.LiveLocationRepository
import app.repo.firestore.UserRepository

class RepositoryHub {
    companion object {
        /**
         * Stays null until assigned by the DI module that builds the hub.
         */
        var instance: RepositoryHub? = null
        var INSTANCE: RepositoryHub? get() = instance; set(value) { instance = value }
    }

    val userRepository: UserRepository

    val bluDeviceRepository: BluDeviceRepository

    // The same process-wide repository, under the field name the DI module reads.
    @JvmField val bluDeviceCollection: BluDeviceRepository = BluDeviceRepository.getInstance()

    val liveLocationRepository: LiveLocationRepository
    val liveLocationCollection get() = liveLocationRepository

    /**
     * Every hub holds the same process-wide repository instances from each getInstance call.
     */
    constructor() {
        userRepository = UserRepository.getInstance()

        bluDeviceRepository = BluDeviceRepository.getInstance()

        liveLocationRepository = LiveLocationRepository.getInstance()
    }

}
