/*
 * Runs a Room query and turns its first row into a TotalRideStats made of a distance and a
 * duration, or returns null when no row comes back. Both columns are looked up by name before the
 * cursor moves, the cursor is closed in a finally block, and the query is released only from
 * finalize.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.ridemetric.TotalRideStats;

import java.util.concurrent.Callable;

public class TotalRideStatsCallable implements Callable<TotalRideStats> {
    public final RoomSQLiteQuery query;
    public final RideDatabase database;

    public TotalRideStatsCallable(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public TotalRideStats call() {
        Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            TotalRideStats res = null;
            if (cursor.moveToFirst()) {
                // Neither column is checked with isNull, so both reach TotalRideStats as primitive
                // longs; the constructor takes distance first and duration second.
                res = new TotalRideStats(cursor.getLong(distanceIndex), cursor.getLong(durationIndex));
            }
            return res;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }
}
