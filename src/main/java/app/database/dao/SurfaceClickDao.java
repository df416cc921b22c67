package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.SurfaceClick;

/**
 * Binds SurfaceClick fields to the surface_clicks table.
 */
public final class SurfaceClickDao extends SurfaceClickTimestamp {
    public final EntityInsertionAdapter<SurfaceClick> insertAdapter;
    public final RoomDatabase database;

    public SurfaceClickDao(RoomDatabase database) {
        this.insertAdapter = new EntityInsertionAdapter<SurfaceClick>(database) {
            @Override
            public String createQuery() {
                // nullif turns id 0 into NULL, so SQLite picks the next id.
                return "INSERT OR IGNORE INTO `surface_clicks` (`id`,`session_id`,`click`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SurfaceClick value) {
                statement.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                statement.bindLong(3, value.getClick());
                statement.bindLong(4, value.getTimestamp());
            }
        };
        this.database = database;
    }

    @Override
    public long insert(SurfaceClick click) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(click);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }
}
