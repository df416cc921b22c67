/*
 * Holds a SharedPreferences reference reachable through one nullable companion instance exposed
 * under two names.
 */
package app.prefs

import android.content.SharedPreferences

class PrefsStore() {

    lateinit var sharedPreferences: SharedPreferences

    companion object {
        var instance: PrefsStore? = null
        var INSTANCE: PrefsStore? get() = instance; set(value) { instance = value }
    }
}
