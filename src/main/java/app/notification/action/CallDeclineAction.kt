/*
 * A parcelable decline-call action. decline looks up the notification action titled "Decline",
 * ignoring case, and fires its PendingIntent. If no such action exists, nothing is sent.
 */
package app.notification.action

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.util.log.Logger

class CallDeclineAction(
    val sender: String,
    val actions: Array<Notification.Action>,
    val enabled: Boolean
) : CallActionBase() {

    /**
     * Must read in the order writeToParcel writes: sender, actions, then the enabled byte.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.createTypedArray(Notification.Action.CREATOR) ?: emptyArray(),
        source.readByte().toInt() != 0
    )

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.sender)
        dest.writeTypedArray(actions, flags)
        dest.writeByte(if (this.enabled) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int = 0

    fun decline(context: Context) {
        // Logs true when no Decline action is present. The lookup runs again on the next line.
        Logger.d("DROP ${findDeclineAction() == null}")
        val data = Intent()
        // The empty Intent is filled into the PendingIntent when it is sent. A missing action or
        // null actionIntent skips the send.
        findDeclineAction()?.actionIntent?.send(context, 0, data)
    }

    fun findDeclineAction(): Notification.Action? {
        return actions.firstOrNull { it.title.toString().equals("Decline", true) }
    }

    companion object CREATOR : Parcelable.Creator<CallDeclineAction?> {
        override fun createFromParcel(source: Parcel): CallDeclineAction = CallDeclineAction(source)

        override fun newArray(size: Int): Array<CallDeclineAction?> = Array(size) { null }
    }
}
