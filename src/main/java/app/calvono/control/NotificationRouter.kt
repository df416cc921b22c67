/*
 * Groups a context, a settings store, device setup, message and link callbacks and a session
 * manager with a list of pending strings and one flag.
 */
package app.calvono.control

import android.content.Context
import app.prefs.SettingsStore
import app.tellato.DeviceSetup
import app.device.SessionManager
import speech.message.BaseMessage

class NotificationRouter(
        val context: Context,
        val preferenceDataSource: SettingsStore,
        val permissionsFulfilment: DeviceSetup,
        val pushMessage: ((BaseMessage) -> Unit),
        val generateLink: () -> String,
        val sessionManager: SessionManager) {

    val pending: ArrayList<String> = ArrayList()
    var initialized: Boolean = false
    /**
     * enabled delegates to initialized, so both names share one value.
     */
    var enabled by this::initialized
}
