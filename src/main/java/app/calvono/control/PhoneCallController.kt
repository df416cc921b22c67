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

    /**
     * It starts false, so Decline rejects and Speaker does not answer until this is set.
     */
    var autoAnswerEnabled: Boolean = false
    var isKnownCaller by this::autoAnswerEnabled

    val preferences: SettingsStore = SettingsStore.getInstance(AppExecutors(), context)

    val executor = CountdownHelper()
    val timer get() = executor

}
