/*
 * Holds one volume reading for a session, plus column-name constants for its table.
 */
package com.zalnelia.brabetix.model

data class VolumeLevel(
    var sessionId: String,
    var level: Int,
    var timestamp: Long,
    var dynamic: Boolean,
    var duration: Int? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var id: Int = 0
    companion object {
        const val TABLE_NAME = "volume_levels"
        const val ID = "id"
        const val SESSION_ID = "session_id"
        const val TIMESTAMP = "timestamp"
        const val LEVEL = "level"
        const val DYNAMIC = "dynamic"
        const val DURATION = "duration"
    }
}
