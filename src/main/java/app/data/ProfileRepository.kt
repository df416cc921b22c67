package app.data

import app.repo.firestore.LiveLocationRepository

/**
 * The constructor is private, so access goes through the companion's instance field.
 */
class ProfileRepository private constructor(val dataSource: LiveLocationRepository) {

    companion object{
        /**
         * Starts null, so callers must handle the unset case.
         */
        var instance: ProfileRepository? = null
    }

}
