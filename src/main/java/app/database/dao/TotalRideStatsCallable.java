package app.database.dao;

import android.database.Cursor;

import com.zalnelia.brabetix.model.ridemetric.TotalRideStats;

import java.util.concurrent.Callable;

/**
 * Returns distance and duration from the first row, or null when there are no rows.
 */
public class TotalRideStatsCallable implements Callable {
    public final l.x.l_2 query;
    public final RideDatabase database;

    public TotalRideStatsCallable(RideDatabase database, l.x.l_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public TotalRideStats call() {
        Cursor cursor = l.x.x.b.a(database.database, query, false, null);
        try {
            int distanceIndex = l.u.y.g(cursor, "distance");
            int durationIndex = l.u.y.g(cursor, "duration");
            TotalRideStats res = null;
            if (cursor.moveToFirst()) {
                // Both are read without an isNull check, so a NULL value is not reported as null.
                // The constructor takes distance first.
                res = new TotalRideStats(cursor.getLong(distanceIndex), cursor.getLong(durationIndex));
            }
            return res;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        query.O();
    }
}
