package app.prefs

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import app.feature.ValueHolder
import app.feature.device.AppExecutors
import com.zalnelia.calvono.base.AnswerPhoneOptions
import com.zalnelia.calvono.base.RejectPhoneOptions
import com.zalnelia.calvono.base.Setting

class SettingsStore(private val appExecutors: AppExecutors) {

    /**
     * This must be assigned before preferences is read, or lateinit access throws.
     */
    lateinit var sharedPreferences: SharedPreferences

    val preferences: SharedPreferences
        get() = sharedPreferences

    fun disableSetting(setting: Setting<Boolean>) {
        Timber.d("disableSetting: ${setting.javaClass.simpleName}")
        putSetting(setting, false)
    }

    fun enableSetting(setting: Setting<Boolean>) {
        Timber.d("enableSetting: ${setting.javaClass.simpleName}")
        putSetting(setting, true)
    }

    /**
     * A missing key falls back to the setting's own value, which serves as the default.
     */
    fun getBoolean(setting: Setting<Boolean>): Boolean {
        return preferences.getBoolean(setting.key, setting.value)
    }

    // Options are stored by their int value and mapped back to the option object here
    fun <T : ValueHolder> getEnum(setting: Setting<T>): T {
        // The default is the int held by the setting's own option value.
        val value = preferences.getInt(setting.key, setting.value.value)
        // The result is cast to T unchecked, so each branch must return the setting's own option
        // type.
        return when(setting.value) {
            is AnswerPhoneOptions -> {
                // Any stored int other than 1 or 2 maps to Manual, for example 0 or 7.
                when(value) {
                    1 -> AnswerPhoneOptions.Auto
                    2 -> AnswerPhoneOptions.Speaker
                    else -> AnswerPhoneOptions.Manual
                }
            }
            is RejectPhoneOptions -> {
                // Any stored int other than 1 or 2 maps to Never, for example 0 or 7.
                when(value) {
                    1 -> RejectPhoneOptions.Busy
                    2 -> RejectPhoneOptions.Decline
                    else -> RejectPhoneOptions.Never
                }
            }
            else -> {
                // Other ValueHolder types skip the stored int and return the setting's own value.
                setting.value
            }
        } as T
    }

    fun getInt(setting: Setting<Int>): Int {
        return preferences.getInt(setting.key, setting.value)
    }

    fun getLong(setting: Setting<Long>): Long {
        return preferences.getLong(setting.key, setting.value)
    }

    fun getString(setting: Setting<String>): String? {
        return preferences.getString(setting.key, setting.value)
    }

    /**
     * Writes are queued on the disk executor, so a read just after may still see the old value.
     */
    fun <T> putSetting(setting: Setting<T>, value: T) {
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
                is ValueHolder -> {
                    preferences.edit().putInt(setting.key, value.value).apply()
                }
            }
        }
        try {
            appExecutors.diskExecutor.execute(task)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("ERROR: ${e.message}")
        }
    }

    companion object {
        var instance: SettingsStore? = null
        var INSTANCE: SettingsStore? get() = instance; set(value) { instance = value }

        /**
         * One instance is reused, but its preferences are reassigned to the "blu_config" file on every call.
         */
        fun getInstance(appExecutors: AppExecutors, context: Context): SettingsStore {
            if (instance == null) instance = SettingsStore(appExecutors)
            instance!!.sharedPreferences = context.getSharedPreferences("blu_config", Context.MODE_PRIVATE)
            return instance!!
        }
    }
}
