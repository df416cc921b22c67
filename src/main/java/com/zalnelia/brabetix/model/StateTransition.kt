/*
 * Records a session entering a named state at a given time, with an optional duration string, and
 * holds companion constants naming its table and columns.
 */
package com.zalnelia.brabetix.model

data class StateTransition(
    val sessionId: String,
    val state: String,
    val timestamp: Long,
    var duration: String? = null

) {

    /**
     * Declared in the body, so it plays no part in equals, hashCode or copy.
     */
    var id: Int = 0
    override fun toString(): String {
        return "StateTransition(" +
                "sessionId=$sessionId, " +
                "state=$state, " +
                "timestamp=$timestamp, " +
                "duration=$duration)"
    }

    companion object {
        const val TABLE_NAME = "state_transitions"

        const val ID = "id"
        const val SESSION_ID = "session_id"
        const val STATE = "state"
        const val TIMESTAMP = "timestamp"
        const val DURATION = "duration"
    }
}
