package app.data

import app.repo.firestore.LiveLocationRepository

/**
 * One shared instance is kept in the companion's instance field.
 */
class ProfileRepository(val dataSource: LiveLocationRepository) {

    companion object{
        /**
         * Starts null, so callers must handle the unset case.
         */
        var instance: ProfileRepository? = null
    }

}
