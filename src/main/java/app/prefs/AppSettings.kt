/*
 * Writes a few app flags and counters to the "app_config" preferences file, each addressed by an
 * AppSettingKey. Every write is queued on the disk executor as a Runnable and applied there, and
 * this class offers no read method. getInstance must run before any write, since sharedPreferences
 * is lateinit.
 */
package app.prefs

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import app.feature.device.AppExecutors

class AppSettings(private val appExecutors: AppExecutors) {

    lateinit var sharedPreferences: SharedPreferences

    val preferences: SharedPreferences
        get() = sharedPreferences

    /**
     * Boolean, Int, Long and String values are written; any other value, null included, queues a
     * task that writes nothing.
     */
    fun <T> putSetting(setting: AppSettingKey<T>, value: T) {
        val task = Runnable {
            when (value) {
                is Boolean -> {
                    preferences.edit().putBoolean(setting.key, value).apply()
                }
                is Int -> {
                    preferences.edit().putInt(setting.key, value).apply()
                }
                is Long -> {
                    preferences.edit().putLong(setting.key, value).apply()
                }
                is String -> {
                    preferences.edit().putString(setting.key, value).apply()
                }
            }
        }
        // A refused task is logged, and the write is lost; errors inside the task are not caught
        // here.
        try {
            appExecutors.diskExecutor.execute(task)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("ERROR: ${e.message}")
        }
    }

    fun putBoolean(setting: AppSettingKey<Boolean>, value: Boolean) = putSetting(setting, value)
    object Key { val FirmwareDowngraded get() = AppSettingKey.FirmwareDowngraded }

    /**
     * value holds the key's default, but no code here reads it.
     */
    abstract class AppSettingKey<T>(val key: String, val value: T) {
        object OtaDone : AppSettingKey<Boolean>("ota_done", false)
        object FirmwareDowngraded : AppSettingKey<Boolean>("firmware_downgraded", false)
        object ChangeLogEngaged : AppSettingKey<Int>("change_log_engaged", 0)
    }


    companion object {
        var instance: AppSettings? = null
        var INSTANCE: AppSettings? get() = instance; set(value) { instance = value }
        fun instance(appExecutors: AppExecutors, context: Context) = getInstance(appExecutors, context)

        /**
         * One instance is reused, but its preferences are reassigned to the "app_config" file on every call.
         */
        fun getInstance(appExecutors: AppExecutors, context: Context): AppSettings {
            // Only the AppExecutors from the first call are kept; the executors passed on later
            // calls are ignored.
            if (instance == null) instance = AppSettings(appExecutors)
            instance!!.sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
            return instance!!
        }
    }
}
