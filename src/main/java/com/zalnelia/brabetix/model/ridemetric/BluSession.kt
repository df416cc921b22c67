/*
 * Models one recorded session tied to a device address, with a start time, a temporary flag, and
 * nullable metrics that are filled in later. Time spent at each fan level is read from the
 * four-slot fanSpeed list through computed properties, which fall back to 0 when the list is
 * missing or is not exactly four long. The companion holds a table name and a string key for each
 * stored field. It also builds session ids by hashing the user id, the Firebase instance id and
 * the current time.
 */
package com.zalnelia.brabetix.model.ridemetric

import com.google.firebase.iid.FirebaseInstanceId
import java.security.MessageDigest
import java.util.ArrayList

/**
 * Only the four constructor values take part in the generated equals, hashCode, copy and toString,
 * so two sessions that differ only in body properties compare equal.
 */
data class BluSession(
    val id:String,
    val address:String,
    val startTimeStamp: Long,
    var temporary: Boolean) {

    var endTimestamp: Long? = null
    var volumeLevel: ArrayList<Long>? = null
    /**
     * Expected order is off, regular, turbo, beast; any size other than 4 makes all four fan
     * getters return 0.
     */
    var fanSpeed: ArrayList<Long>? = null
    var distance: Long? = null
    var speedMax: Long? = null
    var speedAvg: Long? = null
    var musicDuration: Int? = null
    var dynamicFanDuration:Int? = null
    var startBattery:Int? = null
    var endBattery:Int? = null
    var startLocation:String? = null
    var endLocation:String? = null
    /**
     * Nullable Boolean, so null (not yet known) is a separate state from false.
     */
    var isSynced:Boolean? = null

    var phCallDuration:Int? = null
    var phCallInCount:Int? = null
    var phCallMissedCount:Int? = null
    var phCallActiveCount:Int? = null

    var vaCount:Int? = null
    var vaActionVolumeCount:Int? = null
    var vaActionFanCount:Int? = null
    var vaActionMelnoliaCount:Int? = null
    var vaActionOtherCount:Int? = null

    var waMsgCount:Int? = null
    var waMsgReplyCount:Int? = null
    var waMsgReplyLocCount:Int? = null

    var rpCallDuration:Int? = null
    var vnPlayCount:Int? = null
    var vnRecCount:Int? = null
    var vnOtherCount:Int? = null

    /**
     * Example: fanSpeed [5, 10, 0, 2] gives 5 here, while [5, 10] gives 0 because the size check
     * fails.
     */
    val fanOffDuration:Long
        get() = if(isValuesValid(fanSpeed)) fanSpeed?.get(0) ?: 0 else 0

    val fanRegularDuration:Long
        get() = if(isValuesValid(fanSpeed)) fanSpeed?.get(1) ?: 0 else 0



    val fanTurboDuration:Long
        get() = if(isValuesValid(fanSpeed)) fanSpeed?.get(2) ?: 0 else 0

    val fanBeastDuration:Long
        get() = if(isValuesValid(fanSpeed)) fanSpeed?.get(3) ?: 0 else 0

    /**
     * The size check keeps get(0) to get(3) in range; a null list already fails it, so the ?: 0 in
     * the getters never changes the result.
     */
    private fun isValuesValid(values:ArrayList<Long>?):Boolean = (values != null && values.size == 4)

    companion object{

        // Each key below is the snake_case form of a property name, except MAC_ADDRESS, whose
        // value matches the property address.
        const val TABLE_NAME = "blu_session"
        const val ID = "id"
        const val MAC_ADDRESS = "address"
        const val START_TIMESTAMP = "start_timestamp"
        const val END_TIMESTAMP = "end_timestamp"
        const val VOLUME_LEVEL = "volume_level"
        const val FAN_SPEED = "fan_speed"
        const val SPEED_MAX = "speed_max"
        const val SPEED_AVG = "speed_avg"
        const val DISTANCE = "distance"
        const val MUSIC_DURATION = "music_duration"
        const val DYNAMIC_FAN_DURATION = "dynamic_fan_duration"
        const val START_BATTERY = "start_battery"
        const val END_BATTERY = "end_battery"
        const val START_LOCATION = "start_location"
        const val END_LOCATION = "end_location"
        const val IS_SYNCED = "is_synced"
        const val TEMPORARY = "temporary"

        const val PH_CALL_DURATION  = "ph_call_duration"
        const val PH_CALL_IN_COUNT = "ph_call_in_count"
        const val PH_CALL_MISSED_COUNT = "ph_call_missed_count"
        const val PH_CALL_ACTIVE_COUNT = "ph_call_active_count"

        const val VA_COUNT  = "va_count"
        const val VA_ACTION_VOLUME_COUNT = "va_action_volume_count"
        const val VA_ACTION_FAN_COUNT = "va_action_fan_count"
        const val VA_ACTION_MELNOLIA_COUNT = "va_action_melnolia_count"
        const val VA_ACTION_OTHER_COUNT = "va_action_other_count"

        const val WA_MSG_COUNT  = "wa_msg_count"
        const val WA_MSG_REPLY_COUNT = "wa_msg_reply_count"
        const val WA_MSG_REPLY_LOC_COUNT = "wa_msg_reply_loc_count"

        const val RP_CALL_DURATION  = "rp_call_duration"
        const val VN_PLAY_COUNT = "vn_play_count"
        const val VN_REC_COUNT = "vn_rec_count"
        const val VN_OTHER_COUNT = "vn_other_count"


        // Joins userId, the instance id and the current millisecond time, then hashes the result
        // to 32 hex characters. Two calls for the same user and install within the same
        // millisecond return the same id.
        fun generateId(userId: String):String{
            val instanceID = FirebaseInstanceId.getInstance()
            val rawId = "$userId${instanceID.id}${System.currentTimeMillis()}"
            // Kotlin's toByteArray defaults to UTF-8, so the hash does not depend on the platform
            // charset.
            val bytes = MessageDigest.getInstance("MD5").digest(rawId.toByteArray())
            // MD5 digest as lowercase hex
            return bytes.joinToString("") { "%02x".format(it) }
        }
    }


}
