/*
 * Reads and writes properties keyed by PropertyKey in whatever SharedPreferences a caller assigns,
 * since no factory here sets the lateinit field. Reads run on the caller's thread, while writes
 * are queued on the disk executor, so a read just after a write can return the old value.
 */
package app.prefs

import timber.log.Timber
import android.content.SharedPreferences
import app.feature.device.AppExecutors

class PropertyStore(private val appExecutors: AppExecutors) {
    lateinit var sharedPreferences: SharedPreferences

    val preferences: SharedPreferences
        get() = sharedPreferences

    /**
     * Both keys leave defaultValue at null, so a key that was never written reads as null.
     */
    fun getString(property: PropertyKey<String>): String? {
        return preferences.getString(property.key, property.defaultValue)
    }

    fun <T> putProperty(property: PropertyKey<T>, value: T) {
        val task = Runnable {
            when (value) {
                is Boolean -> {
                    preferences.edit().putBoolean(property.key, value).apply()
                }
                is Int -> {
                    preferences.edit().putInt(property.key, value).apply()
                }
                is Long -> {
                    preferences.edit().putLong(property.key, value).apply()
                }
                is String -> {
                    preferences.edit().putString(property.key, value).apply()
                }
            }
        }
        // A refused task is logged, and the write is dropped.
        try {
            appExecutors.diskExecutor.execute(task)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("ERROR: ${e.message}")
        }
    }

    abstract class PropertyKey<T>(val key: String, val defaultValue: T? = null) {
        object FdbkVersion : PropertyKey<String>("fdbk_version")
        object TipsVersion : PropertyKey<String>("tips_version")
    }

    companion object {
        var instance: PropertyStore? = null
        var INSTANCE: PropertyStore? get() = instance; set(value) { instance = value }
    }
}
