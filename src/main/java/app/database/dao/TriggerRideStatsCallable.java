package app.database.dao;

import android.database.Cursor;

import com.zalnelia.brabetix.model.ridemetric.TriggerRideStats;

import java.util.concurrent.Callable;

public class TriggerRideStatsCallable implements Callable {
	public final l.x.l_2 query;
    public final RideDatabase database;

	public TriggerRideStatsCallable(RideDatabase database, l.x.l_2 query) {
        this.database = database;
        this.query = query;
    }

	@Override
	public TriggerRideStats call()  {
		Cursor cursor = l.x.x.b.a(database.database, query, false, null);
		try {
			// The lookup order differs from the constructor order below, which takes each total
			// before its max, and the day distance before the day duration.
			int maxDistanceIndex = l.u.y.g(cursor, "maxDistance");
			int totalDistanceIndex = l.u.y.g(cursor, "totalDistance");
			int maxRideDurationIndex = l.u.y.g(cursor, "maxRideDuration");
			int totalRideDurationIndex = l.u.y.g(cursor, "totalRideDuration");
			int maxDayRideDurationIndex = l.u.y.g(cursor, "maxDayRideDuration");
			int maxDayRideDistanceIndex = l.u.y.g(cursor, "maxDayRideDistance");

            TriggerRideStats res = null;
			// Stays null when the query returns no rows.
			if (cursor.moveToFirst()) {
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
			// Runs after close() on every call(), unlike the callables that call O() only from
			// finalize().
			query.O();
		}
	}
}
