package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.BelleLinStats;

/**
 * Binds BelleLinStats fields to the daily_ride_stats table.
 */
public final class BelleLinStatsDao extends BelleLinStatsTimestamp {
    public final EntityInsertionAdapter<BelleLinStats> insertAdapter;
    public final RoomDatabase database;

    public BelleLinStatsDao(RoomDatabase database) {
        this.insertAdapter = new EntityInsertionAdapter<BelleLinStats>(database) {
            @Override
            public String createQuery() {
                // nullif turns id 0 into NULL, so SQLite picks the next id.
                return "INSERT OR IGNORE INTO `daily_ride_stats` (`id`,`session_id`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BelleLinStats value) {
                statement.bindLong(1, value.getId());
                if (value.getDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getDate());
                }
            }
        };
        this.database = database;
    }

    @Override
    public long insert(BelleLinStats stats) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(stats);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }
}
