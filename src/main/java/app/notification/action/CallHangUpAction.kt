/*
 * A parcelable hang-up action for calls that keeps the sender, the notification actions and an
 * enabled flag. hangUp fires the PendingIntent of the action titled "Hang up", matched
 * case-insensitively. When nothing matches, the safe-call chain ends without sending.
 */
package app.notification.action

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class CallHangUpAction(
    val sender: String,
    val actions: Array<Notification.Action>,
    val enabled: Boolean
) : CallActionBase() {

    /**
     * The read order mirrors writeToParcel; changing one without the other corrupts the flag and
     * the array.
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

    fun hangUp(context: Context) {
        val data = Intent()
        // The match is on the full title, so "Hang up" matches "HANG UP" but not "Hang up call".
        actions.firstOrNull { it.title.toString().equals("Hang up", true) }?.actionIntent?.send(context, 0, data)
    }

    companion object CREATOR : Parcelable.Creator<CallHangUpAction?> {
        override fun createFromParcel(source: Parcel): CallHangUpAction = CallHangUpAction(source)

        override fun newArray(size: Int): Array<CallHangUpAction?> = Array(size) { null }
    }
}
