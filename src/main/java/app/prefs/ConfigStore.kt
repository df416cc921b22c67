/*
 * Holds a lateinit SharedPreferences and a companion slot for one shared instance, which INSTANCE
 * reads and writes; nothing here assigns either.
 */
package app.prefs

import android.content.SharedPreferences
import app.feature.device.AppExecutors

class ConfigStore(appExecutors: AppExecutors) {

    lateinit var sharedPreferences: SharedPreferences

    companion object {
        var instance: ConfigStore? = null
        var INSTANCE: ConfigStore? get() = instance; set(value) { instance = value }
    }
}
