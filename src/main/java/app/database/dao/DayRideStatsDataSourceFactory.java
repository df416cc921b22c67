/*
 * Paging factory that builds a fresh DayRideStatsDataSource over the same Room query each time the
 * Paging library asks for one, for example after the source is invalidated.
 */
package app.database.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import com.zalnelia.brabetix.model.DayRideStats;

public class DayRideStatsDataSourceFactory extends DataSource.Factory<Integer, DayRideStats> {
    public final RoomSQLiteQuery query;
    public final RideDatabase database;

    public DayRideStatsDataSourceFactory(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public DataSource create() {
        // Every source shares this one query object; blu_session is the table whose changes
        // invalidate the source, and false means pages are loaded outside a transaction.
        return new DayRideStatsDataSource(this, database.database, query, false, "blu_session");
    }
}
