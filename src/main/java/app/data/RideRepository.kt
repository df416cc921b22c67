package app.data

import app.repo.firestore.BluDeviceRepository

/**
 * The constructor is private, so the shared object is reached only through the companion's
 * instance field.
 */
class RideRepository private constructor(val dao: BluDeviceRepository){


    companion object{
        /**
         * Starts null and nothing shown assigns it, so readers must handle the unset case.
         */
        var instance: RideRepository? = null
    }



}
