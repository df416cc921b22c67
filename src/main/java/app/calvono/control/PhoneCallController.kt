/*
 * Holds the accept and reject callbacks, an auto-answer flag and the settings store that
 * CallActionHandler reads to choose between them.
 */
package app.calvono.control

import android.content.Context
import app.feature.device.AppExecutors
import app.feature.device.CountdownHelper
import app.prefs.SettingsStore

class PhoneCallController(
        val context: Context,
        val acceptPhoneCall: () -> Unit,
        val rejectPhoneCall: () -> Unit
) {

    var autoAnswerEnabled: Boolean = false
    /**
     * isKnownCaller delegates to autoAnswerEnabled, so both names share one value.
     */
    var isKnownCaller by this::autoAnswerEnabled

    /**
     * Reuses the shared SettingsStore if one exists, but points its sharedPreferences at the
     * private "blu_config" file.
     */
    val preferences: SettingsStore =
        SettingsStore.instance(AppExecutors()).apply {
            sharedPreferences = context.getSharedPreferences("blu_config", Context.MODE_PRIVATE)
        }

    val executor = CountdownHelper()
    val timer get() = executor

}

// Names used by the helmet controller
private fun SettingsStore.Companion.instance(appExecutors: AppExecutors) = instance ?: SettingsStore(appExecutors).also { instance = it }
