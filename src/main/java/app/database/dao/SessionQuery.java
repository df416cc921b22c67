/*
 * Runs a prepared Room query and maps at most its first row into a BluSession, returning null when
 * the result is empty. The column set and mapping match SessionListQuery: constructor values
 * first, then nullable setters, with fan_speed and volume_level going through
 * DayRideStats.TypeConverter. The cursor is closed and the statement released in finally, so one
 * instance serves one call.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.DayRideStats;
import com.zalnelia.brabetix.model.ridemetric.BluSession;

import java.util.concurrent.Callable;

/**
 * Callable returning a single session or null; it makes no thread check of its own.
 */
public class SessionQuery implements Callable<BluSession> {
    /**
     * Its database field provides the RoomDatabase that DBUtil.query runs against.
     */
    public final RideDatabase database;
    /**
     * Released at the end of call, so a second call on the same instance would run an already
     * returned statement.
     */
    public final RoomSQLiteQuery statement;

    public SessionQuery(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.statement = query;
    }

    @Override
    public BluSession call() {
        BluSession _result;
        // Opened outside the try, so a failing query skips both the close and the release.
        Cursor _cursor = DBUtil.query(this.database.database, this.statement, false, null);
        try {
            // All 33 indices are resolved by name up front; a missing column throws
            // IllegalArgumentException before any row is read.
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
            // Declared outside the row branch but assigned only inside it, and left null when
            // is_synced is NULL.
            Boolean _tmpIsSynced = null;
            // moveToFirst returns false on an empty cursor and sends control to the else branch;
            // rows after the first are never read, so a query matching several sessions yields
            // only the first in cursor order.
            if (_cursor.moveToFirst()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                // Any nonzero temporary value means true; only 0 gives false.
                boolean _tmpTemporary = true;
                if (_cursor.getInt(_cursorIndexOfTemporary) == 0) {
                    _tmpTemporary = false;
                }
                // Constructor columns are read without isNull checks, while every later optional
                // column keeps NULL as null through an isNull test.
                _result = new BluSession(_tmpId, _tmpAddress, _tmpStartTimestamp, _tmpTemporary);
                _result.setEndTimestamp(_cursor.isNull(_cursorIndexOfEndTimestamp) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfEndTimestamp)));
                _result.setStartBattery(_cursor.isNull(_cursorIndexOfStartBattery) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStartBattery)));
                _result.setEndBattery(_cursor.isNull(_cursorIndexOfEndBattery) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfEndBattery)));
                _result.setDistance(_cursor.isNull(_cursorIndexOfDistance) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDistance)));
                _result.setSpeedAvg(_cursor.isNull(_cursorIndexOfSpeedAvg) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfSpeedAvg)));
                _result.setSpeedMax(_cursor.isNull(_cursorIndexOfSpeedMax) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfSpeedMax)));
                _result.setPhCallInCount(_cursor.isNull(_cursorIndexOfPhCallInCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallInCount)));
                _result.setPhCallActiveCount(_cursor.isNull(_cursorIndexOfPhCallActiveCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallActiveCount)));
                _result.setPhCallMissedCount(_cursor.isNull(_cursorIndexOfPhCallMissedCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallMissedCount)));
                _result.setWaMsgCount(_cursor.isNull(_cursorIndexOfWaMsgCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWaMsgCount)));
                _result.setWaMsgReplyCount(_cursor.isNull(_cursorIndexOfWaMsgReplyCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWaMsgReplyCount)));
                _result.setWaMsgReplyLocCount(_cursor.isNull(_cursorIndexOfWaMsgReplyLocCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWaMsgReplyLocCount)));
                _result.setVnOtherCount(_cursor.isNull(_cursorIndexOfVnOtherCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVnOtherCount)));
                _result.setVnRecCount(_cursor.isNull(_cursorIndexOfVnRecCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVnRecCount)));
                _result.setVnPlayCount(_cursor.isNull(_cursorIndexOfVnPlayCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVnPlayCount)));
                // The array columns go to the converter unchecked, so a NULL string reaches
                // stringToArrayLong and the converter decides the result.
                _result.setFanSpeed(DayRideStats.TypeConverter.stringToArrayLong(_cursor.getString(_cursorIndexOfFanSpeed)));
                _result.setDynamicFanDuration(_cursor.isNull(_cursorIndexOfDynamicFanDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDynamicFanDuration)));
                _result.setVolumeLevel(DayRideStats.TypeConverter.stringToArrayLong(_cursor.getString(_cursorIndexOfVolumeLevel)));
                _result.setPhCallDuration(_cursor.isNull(_cursorIndexOfPhCallDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPhCallDuration)));
                _result.setRpCallDuration(_cursor.isNull(_cursorIndexOfRpCallDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRpCallDuration)));
                _result.setVaCount(_cursor.isNull(_cursorIndexOfVaCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaCount)));
                _result.setVaActionFanCount(_cursor.isNull(_cursorIndexOfVaActionFanCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionFanCount)));
                _result.setVaActionVolumeCount(_cursor.isNull(_cursorIndexOfVaActionVolumeCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionVolumeCount)));
                _result.setVaActionMelnoliaCount(_cursor.isNull(_cursorIndexOfVaActionMelnoliaCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionMelnoliaCount)));
                _result.setVaActionOtherCount(_cursor.isNull(_cursorIndexOfVaActionOtherCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVaActionOtherCount)));
                _result.setMusicDuration(_cursor.isNull(_cursorIndexOfMusicDuration) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfMusicDuration)));
                // Location text is passed through as read.
                _result.setStartLocation(_cursor.getString(_cursorIndexOfStartLocation));
                _result.setEndLocation(_cursor.getString(_cursorIndexOfEndLocation));
                // synced starts false and flips only for a nonzero value, and it is boxed only
                // when the column is not NULL: 0 gives false, 5 gives true, NULL gives null.
                boolean synced = false;
                Integer _tmp = _cursor.isNull(_cursorIndexOfIsSynced) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsSynced));
                if (_tmp != null) {
                    if (_tmp.intValue() != 0) {
                        synced = true;
                    }
                    _tmpIsSynced = Boolean.valueOf(synced);
                }
                _result.setSynced(_tmpIsSynced);
            } else {
                // An empty result yields null rather than an exception, so callers must check for
                // null.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both the normal return and a thrown exception, returning the query object to
            // Room's pool.
            _cursor.close();
            this.statement.release();
        }
    }
}
