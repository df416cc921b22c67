package app.database.dao;

import android.database.Cursor;

import com.zalnelia.brabetix.model.DayRideStats;
import com.zalnelia.brabetix.model.ridemetric.BluSession;

import java.util.concurrent.Callable;

/**
 * Reads at most one session: the first row of the result becomes a BluSession, and an empty result
 * gives null rather than an exception.
 */
public class SessionQuery implements Callable<BluSession> {
    public final RideDatabase database;
    public final l.x.l_2 statement;

    public SessionQuery(RideDatabase database, l.x.l_2 query) {
        this.database = database;
        this.statement = query;
    }

    @Override
    public BluSession call() {
        BluSession _result;
        // The cursor opened here is closed in the finally block on every exit, including when a
        // setter below throws.
        Cursor _cursor = l.x.x.b.a(this.database.database, this.statement, false, null);
        try {
            // Columns are looked up by name, so each string here must match a column name the
            // query returns. The indexes are resolved once, before any row is read.
            int _cursorIndexOfEndTimestamp = l.u.y.g(_cursor, "end_timestamp");
            int _cursorIndexOfStartBattery = l.u.y.g(_cursor, "start_battery");
            int _cursorIndexOfEndBattery = l.u.y.g(_cursor, "end_battery");
            int _cursorIndexOfDistance = l.u.y.g(_cursor, "distance");
            int _cursorIndexOfSpeedAvg = l.u.y.g(_cursor, "speed_avg");
            int _cursorIndexOfSpeedMax = l.u.y.g(_cursor, "speed_max");
            int _cursorIndexOfPhCallInCount = l.u.y.g(_cursor, "ph_call_in_count");
            int _cursorIndexOfPhCallActiveCount = l.u.y.g(_cursor, "ph_call_active_count");
            int _cursorIndexOfPhCallMissedCount = l.u.y.g(_cursor, "ph_call_missed_count");
            int _cursorIndexOfWaMsgCount = l.u.y.g(_cursor, "wa_msg_count");
            int _cursorIndexOfWaMsgReplyCount = l.u.y.g(_cursor, "wa_msg_reply_count");
            int _cursorIndexOfWaMsgReplyLocCount = l.u.y.g(_cursor, "wa_msg_reply_loc_count");
            int _cursorIndexOfVnOtherCount = l.u.y.g(_cursor, "vn_other_count");
            int _cursorIndexOfVnRecCount = l.u.y.g(_cursor, "vn_rec_count");
            int _cursorIndexOfVnPlayCount = l.u.y.g(_cursor, "vn_play_count");
            int _cursorIndexOfFanSpeed = l.u.y.g(_cursor, "fan_speed");
            int _cursorIndexOfDynamicFanDuration = l.u.y.g(_cursor, "dynamic_fan_duration");
            int _cursorIndexOfVolumeLevel = l.u.y.g(_cursor, "volume_level");
            int _cursorIndexOfPhCallDuration = l.u.y.g(_cursor, "ph_call_duration");
            int _cursorIndexOfRpCallDuration = l.u.y.g(_cursor, "rp_call_duration");
            int _cursorIndexOfVaCount = l.u.y.g(_cursor, "va_count");
            int _cursorIndexOfVaActionFanCount = l.u.y.g(_cursor, "va_action_fan_count");
            int _cursorIndexOfVaActionVolumeCount = l.u.y.g(_cursor, "va_action_volume_count");
            int _cursorIndexOfVaActionMelnoliaCount = l.u.y.g(_cursor, "va_action_melnolia_count");
            int _cursorIndexOfVaActionOtherCount = l.u.y.g(_cursor, "va_action_other_count");
            int _cursorIndexOfMusicDuration = l.u.y.g(_cursor, "music_duration");
            int _cursorIndexOfStartLocation = l.u.y.g(_cursor, "start_location");
            int _cursorIndexOfEndLocation = l.u.y.g(_cursor, "end_location");
            int _cursorIndexOfIsSynced = l.u.y.g(_cursor, "is_synced");
            int _cursorIndexOfId = l.u.y.g(_cursor, "id");
            int _cursorIndexOfAddress = l.u.y.g(_cursor, "address");
            int _cursorIndexOfStartTimestamp = l.u.y.g(_cursor, "start_timestamp");
            int _cursorIndexOfTemporary = l.u.y.g(_cursor, "temporary");
            // Stays null unless the row holds a non-null is_synced value. A null column therefore
            // reaches setSynced as null, not as false.
            Boolean _tmpIsSynced = null;
            // Only the first row is mapped and any further rows are ignored, so the query should
            // match at most one session.
            if (_cursor.moveToFirst()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                // Any non-zero value counts as temporary. For example, 1 or 2 give true and only 0
                // gives false.
                boolean _tmpTemporary = true;
                if (_cursor.getInt(_cursorIndexOfTemporary) == 0) {
                    _tmpTemporary = false;
                }
                // Id, address, start timestamp and the temporary flag go through the constructor.
                // Every other column is applied through a setter afterwards.
                _result = new BluSession(_tmpId, _tmpAddress, _tmpStartTimestamp, _tmpTemporary);
                // Each nullable numeric column is checked with isNull before reading. A SQL NULL
                // then becomes a null field instead of the 0 that getLong or getInt would produce.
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
                // No isNull check here. The raw string from fan_speed is handed to the converter
                // as is, and the same applies to volume_level below.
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
                _result.setStartLocation(_cursor.getString(_cursorIndexOfStartLocation));
                _result.setEndLocation(_cursor.getString(_cursorIndexOfEndLocation));
                // Three states result: NULL gives null, 0 gives false, and any other value, such
                // as 1 or 5, gives true.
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
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup order is fixed: the cursor is closed first, then O() is called on the
            // statement, whether the mapping returned or threw.
            _cursor.close();
            this.statement.O();
        }
    }
}
