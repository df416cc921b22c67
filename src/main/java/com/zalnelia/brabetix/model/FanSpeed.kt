/*
 * Room entity for the fan_speeds table, where each row records a speed reading for a session with
 * battery level, timestamp and a dynamic flag. The companion constants feed the column
 * annotations, so queries can reuse the same names.
 */
package com.zalnelia.brabetix.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = FanSpeed.TABLE_NAME)
data class FanSpeed(
    @ColumnInfo(name = SESSION_ID)  val sessionId: String,
    @ColumnInfo(name = SPEED)  val speed: Int,
    @ColumnInfo(name = BATTERY)  val battery: Int,
    @ColumnInfo(name = TIMESTAMP)  val timestamp: Long,
    @ColumnInfo(name = DYNAMIC)  val dynamic: Boolean,
    @ColumnInfo(name = DURATION)  var duration: Int? = null
) {
    companion object {
        const val TABLE_NAME = "fan_speeds"
        const val ID = "id"
        const val SESSION_ID = "session_id"
        const val SPEED = "speed"
        const val BATTERY = "battery"
        const val TIMESTAMP = "timestamp"
        const val DYNAMIC = "dynamic"
        const val DURATION = "duration"
    }

    /**
     * Left at 0 so Room generates the key on insert. Because it is declared outside the
     * constructor, it is excluded from equals, hashCode and copy.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
