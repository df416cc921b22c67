/*
 * Stores typed user settings in SharedPreferences, each described by a single shared object
 * holding a key and a default. Reads of string settings go straight to the preferences, while
 * writes are wrapped in a Runnable and handed to the disk executor of the AppExecutors object. The
 * sharedPreferences field must be assigned before either call, or the lateinit access throws.
 */
package app.prefs

import timber.log.Timber
import android.content.SharedPreferences
import app.feature.device.AppExecutors

class UserPropertyStore(val analytics: AppExecutors) {
    // The DI modules pass a trailing null, as the decompiled calls of the private constructor did.
    constructor(analytics: AppExecutors, marker: Any?) : this(analytics)

    /**
     * Each subclass fixes the stored key and the default returned when the key is absent, and its
     * private constructor limits it to the one companion instance.
     */
    sealed class UserProperty<T>(val key: String, val defaultValue: T) {

        class ReferralCodeProperty private constructor() : UserProperty<String?>("referral_code", null) {
            companion object {
                val instance = ReferralCodeProperty()
            }
        }

        class ReferralEnrolledProperty private constructor() : UserProperty<Boolean>("referral_enrolled", false) {
            companion object {
                val instance = ReferralEnrolledProperty()
            }
        }
    }

    lateinit var sharedPreferences: SharedPreferences

    fun getStringProperty(setting: UserProperty<String?>): String? {
        // Returns the stored string, or the property's default (null for the referral code) when
        // the key was never written.
        return sharedPreferences.getString(setting.key, setting.defaultValue)
    }

    fun <T> setUserProperty(userProperty: UserProperty<T>, value: T) {
        val runnable = Runnable {
            // Only Boolean, Int, Long and String values are written; any other value, including
            // null, matches no branch and leaves the stored entry as it was.
            when (value) {
                is Boolean -> {
                    sharedPreferences.edit().putBoolean(userProperty.key, value).apply()
                }

                is Int -> {
                    sharedPreferences.edit().putInt(userProperty.key, value).apply()
                }

                is Long -> {
                    sharedPreferences.edit().putLong(userProperty.key, value).apply()
                }

                is String -> {
                    sharedPreferences.edit().putString(userProperty.key, value).apply()
                }
            }
        }
        try {
            // The write runs later on the executor and apply() is itself asynchronous, so a read
            // right after this call may still see the old value.
            analytics.diskExecutor.execute(runnable)
        } catch (e: Exception) {
            // A failure to hand over the runnable is only logged, and the value is not stored.
            e.printStackTrace()
            Timber.d("ERROR: " + e.message)
        }
    }

    companion object {
        @JvmField var INSTANCE: UserPropertyStore? = null
        var instance: UserPropertyStore? get() = INSTANCE; set(value) { INSTANCE = value }
    }
}

typealias ReferralCodeProperty = UserPropertyStore.UserProperty.ReferralCodeProperty
typealias ReferralEnrolledProperty = UserPropertyStore.UserProperty.ReferralEnrolledProperty
