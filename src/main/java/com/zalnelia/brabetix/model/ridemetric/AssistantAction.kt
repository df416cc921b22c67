/*
 * Room entity that records one assistant action per row with its session id and timestamp, plus a
 * sealed set of known action names.
 */
package com.zalnelia.brabetix.model.ridemetric

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = AssistantAction.TABLE_NAME)
class AssistantAction(
    
    @ColumnInfo(name = SESSION_ID)
    val sessionId: String,
    
    @ColumnInfo(name = ACTION)
    val action: String,
    
    @ColumnInfo(name = TIMESTAMP)
    val timestamp: Long
) {
    /**
     * Left at 0 so that Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    var id = 0

    companion object {
        const val TABLE_NAME = "assistant_actions"
        
        const val ID = "id"
        const val SESSION_ID = "session_id"
        const val ACTION = "action"
        const val TIMESTAMP = "timestamp"
    }

    /**
     * Each object carries its stored string in value; the action field is a plain String, so this
     * class does not restrict what gets stored.
     */
    sealed class Action(val value: String) {
        object FanControl: Action("fan_control")
        object VolumeControl: Action("volume_control")
        object MelnoliaCall: Action("melnolia_call")
        object VoiceNote: Action("voice_note")
        object DeviceOff: Action("device_off")
        object DynamicFan: Action("dynamic_fan")
        object DynamicVolume: Action("dynamic_volume")
        object ReadBattery: Action("read_battery")
        object Other: Action("other")
    }
}
