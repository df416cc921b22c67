/*
 * Runs one Room query on the ride database and turns its first row into a DayRideStats, or returns
 * null when the query yields no rows. call opens a cursor through DBUtil and resolves every
 * expected column index by name before reading anything. It reads nullable columns into boxed
 * values so SQL NULL reaches the model as Java null, and closes the cursor in a finally block. The
 * query is released only from finalize, so call itself leaves the query usable for another run on
 * the same instance.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.DayRideStats;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class DayRideStatsCallable implements Callable<DayRideStats> {
    /**
     * Prepared Room query with its arguments already bound; kept for the callable's lifetime and
     * released in finalize.
     */
    public final RoomSQLiteQuery query;
    /**
     * Wrapper whose database field is the RoomDatabase handed to DBUtil.query.
     */
    public final RideDatabase database;

	public DayRideStatsCallable(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public DayRideStats call() {
        // Runs without copying the cursor into memory (false) and without a cancellation signal
        // (null).
        Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            // Every column is looked up before the cursor moves, so a missing column throws from
            // CursorUtil and aborts call before any row is read; the finally block still closes
            // the cursor.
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

            // Stays null when the cursor is empty, which is how callers see that no day matched.
            DayRideStats res = null;
            // Only the first row is mapped; any further rows the query returns are ignored.
            if (cursor.moveToFirst()) {
                // These two columns are read without a null check, and timestamp is a primitive
                // long, so they are the only fields that cannot come through as null.
                String address = cursor.getString(addressIndex);
                long timestamp = cursor.getLong(timestampIndex);

                // Starts as null and is set only by the isNull test further down, which has the
                // same effect as the ternary pattern used for the other columns.
                Integer musicDuration = null;
                // Each nullable column is tested with isNull before being read, so a NULL duration
                // reaches DayRideStats as null instead of as a number.
                Long duration = cursor.isNull(durationIndex) ? null : cursor.getLong(durationIndex);
                Long rideCount = cursor.isNull(rideCountIndex) ? null : cursor.getLong(rideCountIndex);
                Long distance = cursor.isNull(distanceIndex) ? null : cursor.getLong(distanceIndex);
                Long speedAvg = cursor.isNull(speedAvgIndex) ? null : cursor.getLong(speedAvgIndex);
                Long speedMax = cursor.isNull(speedMaxIndex) ? null : cursor.getLong(speedMaxIndex);

                // Counters and call durations are read as Integer through getInt, while the
                // duration, ride, distance and speed group above uses Long.
                Integer phCallInCount = cursor.isNull(phCallInCountIndex) ? null : cursor.getInt(phCallInCountIndex);
                Integer phCallActiveCount = cursor.isNull(phCallActiveCountIndex) ? null : cursor.getInt(phCallActiveCountIndex);
                Integer phCallMissedCount = cursor.isNull(phCallMissedCountIndex) ? null : cursor.getInt(phCallMissedCountIndex);
                Integer waMsgCount = cursor.isNull(waMsgCountIndex) ? null : cursor.getInt(waMsgCountIndex);
                Integer waMsgReplyCount = cursor.isNull(waMsgReplyCountIndex) ? null : cursor.getInt(waMsgReplyCountIndex);
                Integer waMsgReplyLocCount = cursor.isNull(waMsgReplyLocCountIndex) ? null : cursor.getInt(waMsgReplyLocCountIndex);
                Integer vnOtherCount = cursor.isNull(vnOtherCountIndex) ? null : cursor.getInt(vnOtherCountIndex);
                Integer vnRecCount = cursor.isNull(vnRecCountIndex) ? null : cursor.getInt(vnRecCountIndex);
                Integer vnPlayCount = cursor.isNull(vnPlayCountIndex) ? null : cursor.getInt(vnPlayCountIndex);

                // fan_speed and volume_level hold text that the model's TypeConverter turns into
                // ArrayList<Long>; no isNull check is done, so the raw getString result, null
                // included, goes straight to the converter.
                ArrayList<Long> fanSpeed = DayRideStats.TypeConverter.stringToArrayLong(cursor.getString(fanSpeedIndex));
                Integer dynamicFanDuration = cursor.isNull(dynamicFanDurationIndex) ? null : cursor.getInt(dynamicFanDurationIndex);
                ArrayList<Long> volumeLevel = DayRideStats.TypeConverter.stringToArrayLong(cursor.getString(volumeLevelIndex));

                Integer phCallDuration = cursor.isNull(phCallDurationIndex) ? null : cursor.getInt(phCallDurationIndex);
                Integer rpCallDuration = cursor.isNull(rpCallDurationIndex) ? null : cursor.getInt(rpCallDurationIndex);

                Integer vaCount = cursor.isNull(vaCountIndex) ? null : cursor.getInt(vaCountIndex);
                Integer vaActionFanCount = cursor.isNull(vaActionFanCountIndex) ? null : cursor.getInt(vaActionFanCountIndex);
                Integer vaActionVolumeCount = cursor.isNull(vaActionVolumeCountIndex) ? null : cursor.getInt(vaActionVolumeCountIndex);
                Integer vaActionMelnoliaCount = cursor.isNull(vaActionMelnoliaCountIndex) ? null : cursor.getInt(vaActionMelnoliaCountIndex);
                Integer vaActionOtherCount = cursor.isNull(vaActionOtherCountIndex) ? null : cursor.getInt(vaActionOtherCountIndex);
                if (!cursor.isNull(musicDurationIndex)) {
                    musicDuration = cursor.getInt(musicDurationIndex);
                }
                // Arguments are positional and many share a type, so their order must match the
                // DayRideStats constructor exactly; swapping two Integer counters would still
                // compile but put each value in the other's field.
                res = new DayRideStats(address, timestamp,
                        duration,
                        rideCount,
                        distance,
                        speedAvg,
                        speedMax,
                        phCallInCount,
                        phCallActiveCount,
                        phCallMissedCount,
                        waMsgCount,
                        waMsgReplyCount,
                        waMsgReplyLocCount,
                        vnOtherCount,
                        vnRecCount,
                        vnPlayCount,
                        fanSpeed,
                        dynamicFanDuration,
                        volumeLevel,
                        phCallDuration,
                        rpCallDuration,
                        vaCount,
                        vaActionFanCount,
                        vaActionVolumeCount,
                        vaActionMelnoliaCount,
                        vaActionOtherCount,
                        musicDuration
                );
            }
            return res;
        } finally {
            // Runs on every path, including the exception thrown by a failed column lookup.
            cursor.close();
        }
    }

    /**
     * Releases the query only when the garbage collector finalizes this callable, never at the end
     * of call.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
