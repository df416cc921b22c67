/*
 * Writes Location rows to the location table. The constructor pairs an insert statement and an
 * update statement with bind methods that copy the session id, coordinates, speed and timestamp
 * into placeholders. Insert runs the insert adapter in a transaction and returns the row id.
 * LocationQuery also reads the public database field to run its reads.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.Location;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LocationDao extends LocationTimestamp {
    public final EntityDeletionOrUpdateAdapter<Location> updateAdapter;
    public final EntityInsertionAdapter<Location> insertAdapter;
    public final RoomDatabase database;

    public LocationDao(RoomDatabase database) {
        this.insertAdapter = new EntityInsertionAdapter<Location>(database) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so new locations get no explicit id.
                // A row that hits a constraint is skipped by OR IGNORE, and insert then returns
                // -1.
                return "INSERT OR IGNORE INTO `location` (`id`,`session_id`,`lat`,`long`,`speed`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override // EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Location value) {
                statement.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                // Latitude, longitude and speed are bound as doubles; a null session id was bound
                // as NULL above because bindString cannot take null.
                statement.bindDouble(3, value.getLatitude());
                statement.bindDouble(4, value.getLongitude());
                statement.bindDouble(5, value.getSpeed());
                statement.bindLong(6, value.getTimestamp());
            }
        };
        new AtomicBoolean(false);
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Location>(database) {
            @Override
            public String createQuery() {
                // The seventh placeholder repeats the id in the WHERE clause, so the row updated
                // is the one whose stored id equals the entity's id.
                return "UPDATE OR ABORT `location` SET `id` = ?,`session_id` = ?,`lat` = ?,`long` = ?,`speed` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            @Override // EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Location value) {
                statement.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                statement.bindDouble(3, value.getLatitude());
                statement.bindDouble(4, value.getLongitude());
                statement.bindDouble(5, value.getSpeed());
                statement.bindLong(6, value.getTimestamp());
                statement.bindLong(7, value.getId());
            }
        };
        this.database = database;
    }

    @Override
    public long insert(Location location) {
        // Throws on the main thread unless the database allows it; the transaction commits only if
        // insertAndReturnId returns normally.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long f = this.insertAdapter.insertAndReturnId(location);
            this.database.setTransactionSuccessful();
            return f;
        } finally {
            this.database.endTransaction();
        }
    }
}
