/*
 * Logs a named app event for a session with its time, and holds companion constants for the table
 * and columns. The sealed Event objects supply the stored event codes.
 */
package com.zalnelia.brabetix.model

class MiscellaneousEvent(
    val sessionId: String,
    val event: String,
    val timestamp: Long
) {

    var id: Int = 0

    sealed class Event(val value: String) {
        object WaMsgRead : Event("wa_msg_read")
        object WaMsgReply : Event("wa_msg_reply")
        object WaMsgReplyWithLocation : Event("wa_msg_reply_loc")
        object VrRecord : Event("vr_record")
        object VrPlay : Event("vr_play")
        object VnOther : Event("vn_other")

        /**
         * Returns the code, so for example VrPlay prints as vr_play.
         */
        override fun toString(): String = value
    }

    companion object {
        const val TABLE_NAME = "misc_events"

        const val ID = "id"
        const val SESSION_ID = "session_id"
        const val EVENT = "event"
        const val TIMESTAMP = "timestamp"
    }
}
