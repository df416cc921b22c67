/*
 * Supplies DayRideStats pages to the Paging library on top of Room's LimitOffsetDataSource. The
 * base class runs the query with a LIMIT and OFFSET for each page and passes the resulting cursor
 * to convertRows. This class only maps rows. Column handling is the same as in
 * DayRideStatsCallable: lookups by name, NULL-aware boxed reads, and two text columns turned into
 * lists. convertRows neither opens nor closes the cursor, and unlike the callable it maps every
 * row of the page rather than only the first.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.DayRideStats;

import java.util.ArrayList;
import java.util.List;

public class DayRideStatsDataSource extends LimitOffsetDataSource<DayRideStats> {

    /**
     * inTransaction and tableNames go straight to the base class; tableNames lists the tables
     * whose changes invalidate this source so the Paging library reloads it.
     */
    public DayRideStatsDataSource(DayRideStatsDataSourceFactory dayRideStatsDataSourceFactory, RoomDatabase db, RoomSQLiteQuery sqLiteQuery, boolean inTransaction, String... tableNames) {
        super(db, sqLiteQuery, inTransaction, tableNames);
    }
    
    /**
     * Called by the base class once for each loaded page; the cursor arrives positioned before its
     * first row, which is why a plain moveToNext loop visits every row.
     */
    @Override
    public List<DayRideStats> convertRows(Cursor cursor) {
        // Indices are resolved again for each page; if any named column is missing,
        // getColumnIndexOrThrow throws and the whole page load fails.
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

        // Capacity is sized from the page's row count; an empty page yields an empty list, never
        // null.
        List<DayRideStats> res = new ArrayList(cursor.getCount());
        // Each iteration builds one DayRideStats, so the list keeps the cursor's row order, which
        // is the query's ORDER BY if it has one.
        while (cursor.moveToNext()) {
            String address = cursor.getString(addressIndex);
            // Read without a null check as a primitive, like address above; only these two fields
            // cannot be null.
            long timestamp = cursor.getLong(timestampIndex);

            // Set only when the column is not NULL, matching the ternary reads of the other
            // nullable columns.
            Integer musicDuration = null;
            // isNull is checked before getLong so a NULL in the database becomes a null field
            // instead of a numeric value.
            Long duration = cursor.isNull(durationIndex) ? null : cursor.getLong(durationIndex);
            Long rideCount = cursor.isNull(rideCountIndex) ? null : cursor.getLong(rideCountIndex);
            Long distance = cursor.isNull(distanceIndex) ? null : cursor.getLong(distanceIndex);
            Long speedAvg = cursor.isNull(speedAvgIndex) ? null : cursor.getLong(speedAvgIndex);
            Long speedMax = cursor.isNull(speedMaxIndex) ? null : cursor.getLong(speedMaxIndex);

            // Counter and call-duration columns use Integer via getInt; the duration, ride,
            // distance and speed group above uses Long.
            Integer phCallInCount = cursor.isNull(phCallInCountIndex) ? null : cursor.getInt(phCallInCountIndex);
            Integer phCallActiveCount = cursor.isNull(phCallActiveCountIndex) ? null : cursor.getInt(phCallActiveCountIndex);
            Integer phCallMissedCount = cursor.isNull(phCallMissedCountIndex) ? null : cursor.getInt(phCallMissedCountIndex);
            Integer waMsgCount = cursor.isNull(waMsgCountIndex) ? null : cursor.getInt(waMsgCountIndex);
            Integer waMsgReplyCount = cursor.isNull(waMsgReplyCountIndex) ? null : cursor.getInt(waMsgReplyCountIndex);
            Integer waMsgReplyLocCount = cursor.isNull(waMsgReplyLocCountIndex) ? null : cursor.getInt(waMsgReplyLocCountIndex);
            Integer vnOtherCount = cursor.isNull(vnOtherCountIndex) ? null : cursor.getInt(vnOtherCountIndex);
            Integer vnRecCount = cursor.isNull(vnRecCountIndex) ? null : cursor.getInt(vnRecCountIndex);
            Integer vnPlayCount = cursor.isNull(vnPlayCountIndex) ? null : cursor.getInt(vnPlayCountIndex);

            // The stored text is passed to the model's TypeConverter without an isNull check, so a
            // NULL column reaches stringToArrayLong as a null string.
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
            // Arguments are positional and must follow the DayRideStats constructor order; the
            // Integer counters can be swapped without a compile error, so keep this list in the
            // same order as DayRideStatsCallable.
            DayRideStats dayRideStats = new DayRideStats(
                    address,
                    timestamp,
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
            // Rows are appended in cursor order, so page contents match the query's row order.
            res.add(dayRideStats);
        }
        return res;
    }
}
