package app.database.dao;

import com.zalnelia.brabetix.model.DayRideStats;

/**
 * Each a() call builds a new data source over "blu_session", and every such data source shares
 * this one query object.
 */
public class DayRideStatsDataSourceFactory extends l.v.e.a<Integer, DayRideStats> {
    public final l.x.l_2 query;
    public final RideDatabase database;

    public DayRideStatsDataSourceFactory(RideDatabase database, l.x.l_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public l.v.e a() {
        return new DayRideStatsDataSource(this, database.database, query, false, "blu_session");
    }
}
