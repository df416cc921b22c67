/*
 * Runs a prepared Room query against the ride database and turns every row of the result into a
 * BluSession, returning them as a list in cursor order. The constructor only stores the database
 * and the statement, and all the work happens in call. It resolves each column index by name once,
 * walks the cursor, and fills each session from four constructor columns and then through setters.
 * The cursor is closed and the statement released in a finally block, so each instance serves a
 * single call.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.DayRideStats;
import com.zalnelia.brabetix.model.ridemetric.BluSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementing Callable lets the caller choose the thread the read runs on; call itself makes no
 * thread check.
 */
public class SessionListQuery implements Callable<List<BluSession>> {
    /**
     * Its database field supplies the RoomDatabase that DBUtil.query runs the statement against.
     */
    public final RideDatabase database;
    /**
     * The bound query to run; call releases it in its finally block, so it must not be executed
     * again afterwards.
     */
    public final RoomSQLiteQuery statement;

    public SessionListQuery(RideDatabase rideDatabase, RoomSQLiteQuery query) {
        this.database = rideDatabase;
        this.statement = query;
    }

    @Override
    public List<BluSession> call() {
        // The cursor is opened before the try, so if the query itself throws, neither the close
        // nor the statement release in the finally block runs.
        Cursor _cursor = DBUtil.query(this.database.database, this.statement, false, null);
        try {
            // Every index is looked up by name once, before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the projection lacks any of these 33 columns, so the
            // SELECT must return the full session row.
            int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
            int _cursorIndexOfStartBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "start_battery");
            int _cursorIndexOfEndBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "end_battery");
            int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_avg");
            int _cursorIndexOfSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_max");
            int _cursorIndexOfPhCallInCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ph_call_in_count");
            int _cursorIndexOfPhCallActiveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ph_call_active_count");
            int _cursorIndexOfPhCallMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ph_call_missed_count");
            int _cursorIndexOfWaMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wa_msg_count");
            int _cursorIndexOfWaMsgReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wa_msg_reply_count");
            int _cursorIndexOfWaMsgReplyLocCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wa_msg_reply_loc_count");
            int _cursorIndexOfVnOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vn_other_count");
            int _cursorIndexOfVnRecCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vn_rec_count");
            int _cursorIndexOfVnPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vn_play_count");
            int _cursorIndexOfFanSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "fan_speed");
            int _cursorIndexOfDynamicFanDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_fan_duration");
            int _cursorIndexOfVolumeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_level");
            int _cursorIndexOfPhCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ph_call_duration");
            int _cursorIndexOfRpCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_call_duration");
            int _cursorIndexOfVaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "va_count");
            int _cursorIndexOfVaActionFanCount = CursorUtil.getColumnIndexOrThrow(_cursor, "va_action_fan_count");
            int _cursorIndexOfVaActionVolumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "va_action_volume_count");
            int _cursorIndexOfVaActionMelnoliaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "va_action_melnolia_count");
            int _cursorIndexOfVaActionOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "va_action_other_count");
            int _cursorIndexOfMusicDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "music_duration");
            int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
            int _cursorIndexOfTemporary = CursorUtil.getColumnIndexOrThrow(_cursor, "temporary");
            // Sizing the list from the row count avoids resizing while rows are added; an empty
            // result gives an empty list, never null.
            ArrayList<BluSession> arrayList = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop ends when rows run out.
            while (_cursor.moveToNext()) {
                // id, address, start_timestamp and temporary are the constructor arguments and are
                // read without isNull checks; the last two land in primitives, which cannot hold
                // null.
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                // Only a stored 0 gives false; any other value, such as 1 or 2, gives true.
                boolean _tmpTemporary = true;
                if (_cursor.getInt(_cursorIndexOfTemporary) == 0) {
                    _tmpTemporary = false;
                }
                BluSession _item = new BluSession(_tmpId, _tmpAddress, _tmpStartTimestamp, _tmpTemporary);
                // Optional columns are checked with isNull first because getLong and getInt return
                // primitives that cannot express NULL; the check keeps a missing value as null
                // instead of a number.
                _item.setEndTimestamp(_cursor.isNull(_cursorIndexOfEndTimestamp) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfEndTimestamp)));
                _item.setStartBattery(_cursor.isNull(_cursorIndexOfStartBattery) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStartBattery)));
                _item.setEndBattery(_cursor.isNull(_cursorIndexOfEndBattery) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfEndBattery)));
                // distance and both speeds are read as Long, while the counters and durations
                // below are read as Integer.
                _item.setDistance(_cursor.isNull(_cursorIndexOfDistance) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDistance)));
                _item.setSpeedAvg(_cursor.isNull(_cursorIndexOfSpeedAvg) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfSpeedAvg)));
                _item.setSpeedMax(_cursor.isNull(_cursorIndexOfSpeedMax) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfSpeedMax)));
                _item.setPhCallInCount(_cursor.isNull(_cursorIndexOfPhCallInCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallInCount)));
                _item.setPhCallActiveCount(_cursor.isNull(_cursorIndexOfPhCallActiveCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallActiveCount)));
                _item.setPhCallMissedCount(_cursor.isNull(_cursorIndexOfPhCallMissedCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallMissedCount)));
                _item.setWaMsgCount(_cursor.isNull(_cursorIndexOfWaMsgCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWaMsgCount)));
                _item.setWaMsgReplyCount(_cursor.isNull(_cursorIndexOfWaMsgReplyCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWaMsgReplyCount)));
                _item.setWaMsgReplyLocCount(_cursor.isNull(_cursorIndexOfWaMsgReplyLocCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWaMsgReplyLocCount)));
                _item.setVnOtherCount(_cursor.isNull(_cursorIndexOfVnOtherCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVnOtherCount)));
                _item.setVnRecCount(_cursor.isNull(_cursorIndexOfVnRecCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVnRecCount)));
                _item.setVnPlayCount(_cursor.isNull(_cursorIndexOfVnPlayCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVnPlayCount)));
                // fan_speed is passed to the converter as a raw string with no isNull check, so
                // the converter alone decides what a NULL column becomes.
                _item.setFanSpeed(DayRideStats.TypeConverter.stringToArrayLong(_cursor.getString(_cursorIndexOfFanSpeed)));
                _item.setDynamicFanDuration(_cursor.isNull(_cursorIndexOfDynamicFanDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDynamicFanDuration)));
                // volume_level follows the same path through the converter as fan_speed.
                _item.setVolumeLevel(DayRideStats.TypeConverter.stringToArrayLong(_cursor.getString(_cursorIndexOfVolumeLevel)));
                _item.setPhCallDuration(_cursor.isNull(_cursorIndexOfPhCallDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallDuration)));
                _item.setRpCallDuration(_cursor.isNull(_cursorIndexOfRpCallDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRpCallDuration)));
                _item.setVaCount(_cursor.isNull(_cursorIndexOfVaCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaCount)));
                _item.setVaActionFanCount(_cursor.isNull(_cursorIndexOfVaActionFanCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionFanCount)));
                _item.setVaActionVolumeCount(_cursor.isNull(_cursorIndexOfVaActionVolumeCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionVolumeCount)));
                _item.setVaActionMelnoliaCount(_cursor.isNull(_cursorIndexOfVaActionMelnoliaCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionMelnoliaCount)));
                _item.setVaActionOtherCount(_cursor.isNull(_cursorIndexOfVaActionOtherCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionOtherCount)));
                _item.setMusicDuration(_cursor.isNull(_cursorIndexOfMusicDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfMusicDuration)));
                // Location columns are text and are handed to the setters exactly as read.
                _item.setStartLocation(_cursor.getString(_cursorIndexOfStartLocation));
                _item.setEndLocation(_cursor.getString(_cursorIndexOfEndLocation));
                // is_synced has three outcomes: NULL stays null, 0 becomes false, and any other
                // value becomes true, so a stored 1 gives Boolean.TRUE.
                Integer _tmp = _cursor.isNull(_cursorIndexOfIsSynced) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsSynced));
                Boolean _tmpIsSynced = null;
                if (_tmp != null) {
                    _tmpIsSynced = Boolean.valueOf(_tmp.intValue() != 0);
                }
                _item.setSynced(_tmpIsSynced);
                // Rows are added in cursor order, so any ORDER BY in the statement carries
                // straight through to the list.
                arrayList.add(_item);
            }
            return arrayList;
        } finally {
            // Runs even when reading throws, for example on a missing column; release hands the
            // query object back to Room's shared pool.
            _cursor.close();
            this.statement.release();
        }
    }
}
