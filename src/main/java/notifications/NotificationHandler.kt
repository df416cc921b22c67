/*
 * Holds the collaborators that a notification handler is built from and exposes some of them under
 * second names. Constructing an instance first calls SessionApp.createRepositoryComponent with the
 * given context. It also defines the event and day-period types used alongside it.
 */
package notifications

import android.content.Context
import app.data.user.repo.UserRepository
import app.tellato.DeviceSetup
import app.tellato.SessionApp
import app.calvono.control.FanStateLiveData
import speech.message.RoutineMessage

class NotificationHandler(val context: Context, val userData: UserRepository, val pushMessage: (RoutineMessage) -> Unit, val permissionsFulfilment: DeviceSetup, val tellaToStateLiveData: FanStateLiveData) {
    val tellaToState get() = tellaToStateLiveData
    val messages get() = pushMessage
    val buffer = StringBuffer()
    var dirty = false
    /**
     * enabled is delegated to dirty, so writing either one changes both, and both start false.
     */
    var enabled by this::dirty

    init {
        SessionApp.createRepositoryComponent(context)
    }

    data class Events(val title: String, val time: String)

    /**
     * Each period carries a display label, and Afternoon's label is written as two words.
     */
    sealed class DayPeriod(val label: String) {
        object Morning : DayPeriod("Morning")
        object Afternoon : DayPeriod("After Noon")
        object Evening : DayPeriod("Evening")
        object Night : DayPeriod("Night")
        object Day : DayPeriod("Day")
    }
}
