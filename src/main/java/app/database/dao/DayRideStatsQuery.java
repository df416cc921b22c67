/*
 * Runs a prepared Room query and turns each result row into a DayRideStats object, in cursor
 * order. The constructor only stores the database holder and the query, and all the work happens
 * in call. It first resolves every expected column by name, then walks the cursor, then closes the
 * cursor and releases the query, whether or not the mapping threw.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.DayRideStats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implemented as a Callable so the read can be handed to an executor and run off the calling
 * thread.
 */
public class DayRideStatsQuery implements Callable<List<DayRideStats>> {
    /**
     * Prepared statement with its arguments already bound; call releases it in its finally block,
     * so one instance serves a single run.
     */
    private final RoomSQLiteQuery query;
    /**
     * Holder whose database field is the RoomDatabase the query is executed against.
     */
    private final RideDatabase database;

    public DayRideStatsQuery(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    public List<DayRideStats> call(){
        // Executes the query without copying the cursor and without a cancellation signal; the
        // finally block below must close the cursor.
        Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column makes
            // getColumnIndexOrThrow throw before any row is read, so the SELECT must produce every
            // one of these names, including aliases.
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int rideCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ride_count");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
            int speedAvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "speed_avg");
            int speedMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "speed_max");
            int phCallInCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ph_call_in_count");
            int phCallActiveCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ph_call_active_count");
            int phCallMissedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ph_call_missed_count");
            int waMsgCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wa_msg_count");
            int waMsgReplyCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wa_msg_reply_count");
            int waMsgReplyLocCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wa_msg_reply_loc_count");
            int vnOtherCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vn_other_count");
            int vnRecCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vn_rec_count");
            int vnPlayCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vn_play_count");
            int fanSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fan_speed");
            int dynamicFanDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dynamic_fan_duration");
            int volumeLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volume_level");
            int phCallDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ph_call_duration");
            int rpCallDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rp_call_duration");
            int vaCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "va_count");
            int vaActionFanCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "va_action_fan_count");
            int vaActionVolumeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "va_action_volume_count");
            int vaActionMelnoliaCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "va_action_melnolia_count");
            int vaActionOtherCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "va_action_other_count");
            int musicDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "music_duration");
            // Presized to the row count so the list does not grow while filling; an empty result
            // returns an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments follow the DayRideStats constructor order. Every numeric column except
                // timestamp is checked with isNull, so SQL NULL becomes Java null rather than 0.
                // Duration, ride_count, distance and the two speed columns are boxed as Long, and
                // the counters and durations after them as Integer. The fan_speed and volume_level
                // text is passed unchecked to DayRideStats.TypeConverter.stringToArrayLong.
                arrayList.add(new DayRideStats(cursor.getString(addressIndex), cursor.getLong(timestampIndex), cursor.isNull(durationIndex) ? null : Long.valueOf(cursor.getLong(durationIndex)),  cursor.isNull(rideCountIndex) ? null : Long.valueOf(cursor.getLong(rideCountIndex)), cursor.isNull(distanceIndex) ? null : Long.valueOf(cursor.getLong(distanceIndex)), cursor.isNull(speedAvgIndex) ? null : Long.valueOf(cursor.getLong(speedAvgIndex)), cursor.isNull(speedMaxIndex) ? null : Long.valueOf(cursor.getLong(speedMaxIndex)), cursor.isNull(phCallInCountIndex) ? null : Integer.valueOf(cursor.getInt(phCallInCountIndex)), cursor.isNull(phCallActiveCountIndex) ? null : Integer.valueOf(cursor.getInt(phCallActiveCountIndex)), cursor.isNull(phCallMissedCountIndex) ? null : Integer.valueOf(cursor.getInt(phCallMissedCountIndex)), cursor.isNull(waMsgCountIndex) ? null : Integer.valueOf(cursor.getInt(waMsgCountIndex)),cursor.isNull(waMsgReplyCountIndex) ? null : Integer.valueOf(cursor.getInt(waMsgReplyCountIndex)),cursor.isNull(waMsgReplyLocCountIndex) ? null :  cursor.getInt(waMsgReplyLocCountIndex), cursor.isNull(vnOtherCountIndex) ? null : Integer.valueOf(cursor.getInt(vnOtherCountIndex)),cursor.isNull(vnRecCountIndex) ? null : Integer.valueOf(cursor.getInt(vnRecCountIndex)),cursor.isNull(vnPlayCountIndex) ? null : Integer.valueOf(cursor.getInt(vnPlayCountIndex)), DayRideStats.TypeConverter.stringToArrayLong(cursor.getString(fanSpeedIndex)),cursor.isNull(dynamicFanDurationIndex) ? null :  cursor.getInt(dynamicFanDurationIndex), DayRideStats.TypeConverter.stringToArrayLong(cursor.getString(volumeLevelIndex)),cursor.isNull(phCallDurationIndex) ? null :  cursor.getInt(phCallDurationIndex),cursor.isNull(rpCallDurationIndex) ? null :  cursor.getInt(rpCallDurationIndex), cursor.isNull(vaCountIndex) ? null :  cursor.getInt(vaCountIndex), cursor.isNull(vaActionFanCountIndex) ? null :  cursor.getInt(vaActionFanCountIndex),cursor.isNull(vaActionVolumeCountIndex) ? null :  cursor.getInt(vaActionVolumeCountIndex),cursor.isNull(vaActionMelnoliaCountIndex) ? null :  cursor.getInt(vaActionMelnoliaCountIndex),cursor.isNull(vaActionOtherCountIndex) ? null :  cursor.getInt(vaActionOtherCountIndex),cursor.isNull(musicDurationIndex) ? null :  cursor.getInt(musicDurationIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released, and both steps run even if a
            // column lookup or a row mapping throws.
            cursor.close();
            query.release();
        }
    }
}
