package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.MiscellaneousEvent;

/**
 * Binds MiscellaneousEvent fields to the misc_events table.
 */
public final class MiscEventDao extends MiscellaneousEventTimestamp {
    public final EntityInsertionAdapter<MiscellaneousEvent> insertAdapter;
    public final RoomDatabase database;

    public MiscEventDao(RoomDatabase database) {
        this.insertAdapter = new EntityInsertionAdapter<MiscellaneousEvent>(database) {
            @Override
            public String createQuery() {
                // nullif turns id 0 into NULL, so SQLite picks the next id.
                return "INSERT OR IGNORE INTO `misc_events` (`id`,`session_id`,`event`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MiscellaneousEvent value) {
                statement.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                if (value.getEvent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEvent());
                }
                statement.bindLong(4, value.getTimestamp());
            }
        };
        this.database = database;
    }

    @Override
    public long insert(MiscellaneousEvent event) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(event);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }
}
