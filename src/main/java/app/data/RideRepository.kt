package app.data

import app.repo.firestore.BluDeviceRepository

/**
 * One shared object is kept in the companion's instance field.
 */
class RideRepository(val dao: BluDeviceRepository){


    companion object{
        /**
         * Starts null until the DI module assigns it, so readers must handle the unset case.
         */
        var instance: RideRepository? = null
    }



}
