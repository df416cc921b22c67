/*
 * Runs a Room query and packs six aggregate columns of its first row into a TriggerRideStats, or
 * returns null when no row comes back. All six columns are looked up by name up front, so a
 * missing column throws before any value is read. The cursor is closed and the query released in
 * the same finally block, so each run ends with the query released.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.ridemetric.TriggerRideStats;

import java.util.concurrent.Callable;

/**
 * Raw Callable; the TriggerRideStats return type of call is visible only through this class's own
 * type.
 */
public class TriggerRideStatsCallable implements Callable {
	public final RoomSQLiteQuery query;
    public final RideDatabase database;

	public TriggerRideStatsCallable(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

	@Override
	public TriggerRideStats call()  {
		Cursor cursor = DBUtil.query(database.database, query, false, null);
		try {
			// Lookup order here does not match the constructor order below; the indices are used
			// by name, not by position.
			int maxDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDistance");
			int totalDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalDistance");
			int maxRideDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxRideDuration");
			int totalRideDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalRideDuration");
			int maxDayRideDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDayRideDuration");
			int maxDayRideDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDayRideDistance");

            TriggerRideStats res = null;
			if (cursor.moveToFirst()) {
				// Constructor order is total distance, max distance, total ride duration, max ride
				// duration, max day distance, max day duration; no column is null-checked, so each
				// value is read as a primitive long.
				res = new TriggerRideStats(
						cursor.getLong(totalDistanceIndex),
						cursor.getLong(maxDistanceIndex),
						cursor.getLong(totalRideDurationIndex),
						cursor.getLong(maxRideDurationIndex),
						cursor.getLong(maxDayRideDistanceIndex),
                        cursor.getLong(maxDayRideDurationIndex)
                );
			}
			return res;
		} finally {
			cursor.close();
			// Releases the query after the cursor closes, whether the run succeeded or threw.
			query.release();
		}
	}
}
