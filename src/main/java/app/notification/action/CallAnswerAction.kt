/*
 * A parcelable answer-call action that carries a sender, the notification's actions and an enabled
 * flag. The Parcel constructor and writeToParcel must keep the same field order, or the fields
 * read back shifted.
 */
package app.notification.action

import android.app.Notification
import android.os.Parcel
import android.os.Parcelable

class CallAnswerAction(
    val sender: String,
    val actions: Array<Notification.Action>,
    val enabled: Boolean
) : CallActionBase() {

    /**
     * Reads in write order: string, action array, then a byte flag. A null sender or array becomes
     * an empty value.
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

    companion object CREATOR : Parcelable.Creator<CallAnswerAction?> {
        override fun createFromParcel(source: Parcel): CallAnswerAction = CallAnswerAction(source)

        /**
         * Returns an array of nulls, as the nullable Creator type allows.
         */
        override fun newArray(size: Int): Array<CallAnswerAction?> = Array(size) { null }
    }
}
