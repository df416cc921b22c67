/*
 * Reads and writes app-wide flags and values in the "general_config" preferences file, each
 * addressed by a PrefKey that pairs a key name with the default returned when the key is absent.
 * Reads run at once on the caller's thread, while each write is queued as a Runnable on the disk
 * executor, so a read made right after a write may still see the old value. getInstance must run
 * before any read or write, because sharedPreferences is lateinit and throws until it is assigned.
 */
package app.prefs

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import app.feature.device.AppExecutors

class AppPreferences(private val appExecutors: AppExecutors) {

    lateinit var sharedPreferences: SharedPreferences

    val preferences: SharedPreferences
        get() = sharedPreferences

    /**
     * A missing key reads as false; the PrefKey overload returns that key's own default instead.
     */
    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun getBoolean(setting: PrefKey<Boolean>): Boolean {
        return preferences.getBoolean(setting.key, setting.defaultValue)
    }

    fun getString(setting: PrefKey<String?>): String? {
        return preferences.getString(setting.key, setting.defaultValue)
    }

    fun enable(setting: PrefKey<Boolean>) {
        putSetting(setting, true)
    }

    fun disable(setting: PrefKey<Boolean>) {
        putSetting(setting, false)
    }

    fun putString(setting: PrefKey<String?>, value: String?) = putSetting(setting, value)

    /**
     * Only Boolean, Int, Long and String values are written; a null value, or a value of any other
     * type, matches no branch, and the queued task changes nothing.
     */
    fun <T> putSetting(setting: PrefKey<T>, value: T) {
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
        // If the executor refuses the task, the error is logged and the write is dropped; failures
        // inside the task happen on the executor's thread and are not caught here.
        try {
            appExecutors.diskExecutor.execute(task)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("ERROR: ${e.message}")
        }
    }

    /**
     * Each object is one stored key; getBoolean and getString fall back to defaultValue when the
     * key has never been written.
     */
    abstract class PrefKey<T>(val key: String, val defaultValue: T) {
        object ServiceAutoStart : PrefKey<Boolean>("service_auto_start", false)
        object MainIntroDone : PrefKey<Boolean>("main_intro_done", false)
        object DeviceInstallationDone : PrefKey<Boolean>("device_installation_done", false)
        object AdvanceSetupSkip : PrefKey<Boolean>("advance_setup_skip", false)
        object AdvanceSetupDone : PrefKey<Boolean>("advance_setup_done", false)
        object SettingSync : PrefKey<Boolean>("setting_sync", false)
        object GoogleActionSetup : PrefKey<Boolean>("google_action_setup", false)
        object RideMetricSyncTime : PrefKey<Long>("ride_metric_sync_time", 0L)
        object FcmToken : PrefKey<String?>("fcm_token", null)
        object MigrationV1 : PrefKey<Boolean>("migration_v1", false)

        object FwVersion : PrefKey<String?>("fw_version", null)

        object Equalizer : PrefKey<String?>("equalizer", "9,8,13,4,7")
        object DynamicVolRange : PrefKey<String?>("dynamic_vol_range", "60,80,105")

        // Names used by the helmet controller
        companion object { val AutoSpeedRange get() = DynamicVolRange; val FirmwareVersion get() = FwVersion }
    }


    companion object {
        var instance: AppPreferences? = null
        var INSTANCE: AppPreferences? get() = instance; set(value) { instance = value }
        fun instance(appExecutors: AppExecutors, context: Context) = getInstance(appExecutors, context)

        /**
         * The first call creates the instance, and its AppExecutors stay in use; later calls only
         * reassign sharedPreferences, so the executors they pass are ignored.
         */
        fun getInstance(appExecutors: AppExecutors, context: Context): AppPreferences {
            if (instance == null) instance = AppPreferences(appExecutors)
            instance!!.sharedPreferences =
                context.getSharedPreferences("general_config", Context.MODE_PRIVATE)

            return instance!!
        }
        fun getGlobalDataSource(appExecutors: AppExecutors, context: Context) = getInstance(appExecutors, context)
    }
}
