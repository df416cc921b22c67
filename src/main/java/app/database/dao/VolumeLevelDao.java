/*
 * Writes VolumeLevel rows through Room. The constructor builds two statement adapters bound to the
 * same RoomDatabase: an insert that skips conflicting rows, and an update keyed on id. insert
 * delegates to insertAndReturnId, which refuses the main thread and wraps the single insert in a
 * transaction. Both adapters bind the same six fields in the same order, so a new column must be
 * added to both queries and both bind methods.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.VolumeLevel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Database access on the volume_levels table
 */
public final class VolumeLevelDao extends VolumeLevelTimestamp {

    /**
     * The RoomDatabase used to check the calling thread and to run the transaction in
     * insertAndReturnId.
     */
    public final RoomDatabase database;

    /**
     * Binds a VolumeLevel to the insert statement; its statement is compiled and reused by Room.
     */
    public final EntityInsertionAdapter<VolumeLevel> __insertionAdapterOfVolumeLevel;

    /**
     * Binds a VolumeLevel to the id-keyed update statement.
     */
    public final EntityDeletionOrUpdateAdapter<VolumeLevel> __updateAdapterOfVolumeLevel;

    public VolumeLevelDao(RoomDatabase _db) {
        this.database = _db;
        this.__insertionAdapterOfVolumeLevel = new EntityInsertionAdapter<VolumeLevel>(_db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so the database generates the id; OR IGNORE
                // skips a row that breaks a constraint instead of failing.
                return "INSERT OR IGNORE INTO `volume_levels` (`id`,`session_id`,`level`,`timestamp`,`dynamic`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VolumeLevel value) {
                stmt.bindLong(1, value.getId());
                // A null session id is bound as SQL NULL, because bindString does not take null.
                if (value.getSessionId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSessionId());
                }
                stmt.bindLong(3, value.getLevel());
                stmt.bindLong(4, value.getTimestamp());
                // The boolean is stored as 1 or 0 because the statement only binds numbers, text,
                // blobs and nulls.
                final int tmp = value.getDynamic() ? 1 : 0;
                stmt.bindLong(5, tmp);
                // duration is nullable, so a null value is bound as SQL NULL instead of being
                // unboxed.
                if (value.getDuration() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getDuration());
                }
            }
        };
        new AtomicBoolean(false);
        // The update rewrites all six columns, including id, for the row matched by the old id.
        this.__updateAdapterOfVolumeLevel = new EntityDeletionOrUpdateAdapter<VolumeLevel>(_db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the update instead of skipping it,
                // unlike the insert's OR IGNORE.
                return "UPDATE OR ABORT `volume_levels` SET `id` = ?,`session_id` = ?,`level` = ?,`timestamp` = ?,`dynamic` = ?,`duration` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VolumeLevel value) {
                stmt.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSessionId());
                }
                stmt.bindLong(3, value.getLevel());
                stmt.bindLong(4, value.getTimestamp());
                final int tmp = value.getDynamic() ? 1 : 0;
                stmt.bindLong(5, tmp);
                if (value.getDuration() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getDuration());
                }
                // The seventh parameter is the WHERE key; it uses the same getId value as the
                // first, so the row keeps its id.
                stmt.bindLong(7, value.getId());
            }
        };
    }

    /**
     * Satisfies the parent's insert by returning the row id that insertAndReturnId produces.
     */
    @Override
    public long insert(final VolumeLevel volumeLevel) { return insertAndReturnId(volumeLevel); }

    /**
     * Takes Object and casts to VolumeLevel, so any other type fails with a ClassCastException
     * before anything is written.
     */
    public long insertAndReturnId(final Object volumeLevel) {
        // Throws when called on the main thread, so callers must run this from a background
        // thread.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
            long _result = this.__insertionAdapterOfVolumeLevel.insertAndReturnId((VolumeLevel) volumeLevel);
            // Marks the transaction to commit; if the insert throws first, this line is skipped
            // and endTransaction rolls back.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on every path and ends the transaction, committing only if it was marked
            // successful.
            this.database.endTransaction();
        }
    }
}
