/*
 * Records one click value for a session at a given time, with constants for its table and columns;
 * the id lives outside the data-class equality.
 */
package com.zalnelia.brabetix.model

data class SurfaceClick(
    var sessionId: String,
    var click: Int,
    var timestamp:Long
) {

    var id: Int = 0

    companion object {
        const val TABLE_NAME = "surface_clicks"

        const val ID = "id"
        const val SESSION_ID = "session_id"
        const val CLICK = "click"
        const val TIMESTAMP = "timestamp"
    }

    override fun toString(): String {
        return "SurfaceClick(sessionId=$sessionId, click=$click, timestamp=$timestamp)"
    }
}
