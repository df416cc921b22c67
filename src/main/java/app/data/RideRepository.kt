package app.data

import app.repo.firestore.BluDeviceRepository

/**
 * One shared object is kept in the companion's instance field.
 */
class RideRepository private constructor(val dao: BluDeviceRepository){
    // Callers pass a trailing null, as the decompiled calls of the private constructor did.
    constructor(dao: BluDeviceRepository, marker: Any?) : this(dao)


    companion object{
        /**
         * Starts null until the DI module assigns it, so readers must handle the unset case.
         */
        var instance: RideRepository? get() = INSTANCE; set(value) { INSTANCE = value }
        @JvmField var INSTANCE: RideRepository? = null
    }



}
