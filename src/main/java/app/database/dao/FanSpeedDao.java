/*
 * Writes FanSpeed rows to the fan_speeds table through Room adapters. The constructor builds an
 * insert adapter and an update adapter, each pairing a fixed SQL statement with a bind method that
 * copies the entity's fields into the placeholders. Insert drives the insert adapter inside a
 * transaction, must run off the main thread, and returns the new row id.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.FanSpeed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FanSpeedDao extends FanSpeedTimestamp {
    public final EntityDeletionOrUpdateAdapter<FanSpeed> updateAdapter;
    public final EntityInsertionAdapter<FanSpeed> insertAdapter;
    public final RoomDatabase database;

    public FanSpeedDao(RoomDatabase database) {
        this.insertAdapter = new EntityInsertionAdapter<FanSpeed>(database) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so an unsaved entity is inserted without an
                // explicit id. OR IGNORE skips a conflicting row instead of failing, and the
                // returned id is then -1.
                return "INSERT OR IGNORE INTO `fan_speeds` (`id`,`session_id`,`speed`,`battery`,`timestamp`,`dynamic`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override // EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, FanSpeed value) {
                statement.bindLong(1, value.getId());
                // Nullable fields need an explicit bindNull, because bindString and bindLong
                // cannot take null.
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                statement.bindLong(3, value.getSpeed());
                statement.bindLong(4, value.getBattery());
                statement.bindLong(5, value.getTimestamp());
                // The boolean is stored as 1 for true and 0 for false.
                statement.bindLong(6, value.getDynamic() ? 1L : 0L);
                if (value.getDuration() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getDuration());
                }
            }
        };
        new AtomicBoolean(false);
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FanSpeed>(database) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 7 set the columns and placeholder 8 selects the row by id, so
                // bind must fill all eight.
                return "UPDATE OR ABORT `fan_speeds` SET `id` = ?,`session_id` = ?,`speed` = ?,`battery` = ?,`timestamp` = ?,`dynamic` = ?,`duration` = ? WHERE `id` = ?";
            }

            @Override // EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, FanSpeed value) {
                statement.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                statement.bindLong(3, value.getSpeed());
                statement.bindLong(4, value.getBattery());
                statement.bindLong(5, value.getTimestamp());
                statement.bindLong(6, value.getDynamic() ? 1L : 0L);
                if (value.getDuration() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getDuration());
                }
                statement.bindLong(8, value.getId());
            }
        };
        this.database = database;
    }

    @Override
    public long insert(FanSpeed fanSpeed) {
        // Room throws here on the main thread unless the database allows main-thread queries.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long f = this.insertAdapter.insertAndReturnId(fanSpeed);
            // Marking the transaction successful before endTransaction commits the insert. If
            // insertAndReturnId throws, this step is skipped and endTransaction rolls the insert
            // back.
            this.database.setTransactionSuccessful();
            return f;
        } finally {
            this.database.endTransaction();
        }
    }
}
