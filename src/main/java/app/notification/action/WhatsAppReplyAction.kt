/*
 * A parcelable reply action that carries a sender, the notification actions, an enabled flag and
 * the message history as WhatsAppMessage items. There is no Parcel constructor: the CREATOR
 * companion rebuilds the object by reading fields in exactly the order writeToParcel writes them.
 * Messages are parcelled as a typed array through their own creator.
 */
package app.notification.action

import android.app.Notification
import android.os.Parcel
import android.os.Parcelable

class WhatsAppReplyAction(
    val sender: String,
    val actions: Array<Notification.Action>,
    val enabled: Boolean,
    val messages: Array<WhatsAppMessage>
) : ActionBase() {

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.sender)
        dest.writeTypedArray(actions, flags)
        dest.writeByte(if (this.enabled) 1.toByte() else 0.toByte())
        // Written last, so createFromParcel must read the messages after the enabled byte.
        dest.writeTypedArray(messages, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Returns the first action titled "Reply", ignoring case, or null.
     */
    fun findReplyAction(): Notification.Action? {
        return actions.firstOrNull { it.title.toString().equals("Reply", true) }
    }

    /**
     * One message stamped with a Long time. Two messages are equal only when both time and text
     * match, and hashCode combines the same two fields.
     */
    class WhatsAppMessage(
        val time: Long,
        val message: String
    ) : Parcelable {
        /**
         * Reads the time first and then the text, matching writeToParcel. A null string becomes
         * "".
         */
        constructor(`in`: Parcel) : this(
            `in`.readLong(),
            `in`.readString() ?: ""
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "WhatsAppMsg(time=$time, message=$message)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WhatsAppMessage) return false

            if (time != other.time) return false
            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + message.hashCode()
            return result
        }

        class MessageCreator : Parcelable.Creator<WhatsAppMessage> {
            override fun createFromParcel(source: Parcel): WhatsAppMessage {
                return WhatsAppMessage(source)
            }

            override fun newArray(size: Int): Array<WhatsAppMessage?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(dest: Parcel, p1: Int) {
            dest.writeLong(time)
            dest.writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR = MessageCreator()
        }
    }

    companion object CREATOR : Parcelable.Creator<WhatsAppReplyAction?> {
        /**
         * Reads sender, actions, the flag byte and then messages; a missing array becomes empty.
         */
        override fun createFromParcel(source: Parcel): WhatsAppReplyAction = WhatsAppReplyAction(
            source.readString() ?: "",
            source.createTypedArray(Notification.Action.CREATOR) ?: emptyArray(),
            source.readByte().toInt() != 0,
            source.createTypedArray(WhatsAppMessage.CREATOR) ?: emptyArray()
        )

        override fun newArray(size: Int): Array<WhatsAppReplyAction?> = Array(size) { null }
    }
}
