/*
 * Holds the write statements for the _voice_note table: two insert forms, a full-row update keyed
 * by id, and two single-column updates matched by fileName. All are built once in the constructor
 * on the same RoomDatabase and bound field by field from a VoiceNote, with booleans stored as 1 or
 * 0. The write path here, insert, goes through insertAndReturnId, which wraps the
 * ignore-on-conflict insert in a transaction and returns its row id.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.VoiceNote;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VoiceNoteDao extends VoiceNoteTimestamp {
    /**
     * Every adapter and statement is built on this database, and insertAndReturnId also uses it
     * for the main-thread check and the transaction.
     */
    public final RoomDatabase db;
    /**
     * INSERT OR IGNORE: a row that violates a constraint is skipped instead of raising an error.
     */
    public final EntityInsertionAdapter<VoiceNote> insertIgnoreAdapter;
    /**
     * INSERT OR ABORT: a conflicting row makes the statement throw and undoes that statement's
     * changes.
     */
    public final EntityInsertionAdapter<VoiceNote> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<VoiceNote> updateAdapter;
    public final SharedSQLiteStatement updateMutedStatement;
    public final SharedSQLiteStatement updateDeletedStatement;

    public VoiceNoteDao(RoomDatabase db) {
        this.db = db;
        this.insertIgnoreAdapter = new EntityInsertionAdapter<VoiceNote>(db) {

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `_voice_note` (`fileName`,`latitude`,`longitude`,`timeStamp`,`userName`,`email`,`isDeleted`,`isMuted`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VoiceNote value) {
                if (value.getFileName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFileName());
                }
                statement.bindDouble(2, value.getLatitude());
                statement.bindDouble(3, value.getLongitude());
                statement.bindLong(4, value.getTimeStamp());
                if (value.getUserName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUserName());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getEmail());
                }
                // isDeleted and isMuted are stored as integers, 1 for true and 0 for false,
                // matching readers that treat any nonzero value as true.
                int muted = 0;
                statement.bindLong(7, value.isDeleted() ? 1 : 0);
                if (value.isMuted()) {
                    muted = 1;
                }
                statement.bindLong(8, (long) muted);
                if (value.getId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getId());
                }
            }
        };
        this.insertAdapter = new EntityInsertionAdapter<VoiceNote>(db) {

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `_voice_note` (`fileName`,`latitude`,`longitude`,`timeStamp`,`userName`,`email`,`isDeleted`,`isMuted`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VoiceNote value) {
                if (value.getFileName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFileName());
                }
                statement.bindDouble(2, value.getLatitude());
                statement.bindDouble(3, value.getLongitude());
                statement.bindLong(4, value.getTimeStamp());
                if (value.getUserName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUserName());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getEmail());
                }
                int muted = 0;
                statement.bindLong(7, value.isDeleted() ? 1 : 0);
                if (value.isMuted()) {
                    muted = 1;
                }
                statement.bindLong(8, (long) muted);
                if (value.getId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getId());
                }
            }
        };
        new AtomicBoolean(false);
        // UPDATE OR ABORT on the row whose id matches, rewriting every column including id itself.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VoiceNote>(db) {

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `_voice_note` SET `fileName` = ?,`latitude` = ?,`longitude` = ?,`timeStamp` = ?,`userName` = ?,`email` = ?,`isDeleted` = ?,`isMuted` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VoiceNote value) {
                if (value.getFileName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFileName());
                }
                statement.bindDouble(2, value.getLatitude());
                statement.bindDouble(3, value.getLongitude());
                statement.bindLong(4, value.getTimeStamp());
                if (value.getUserName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUserName());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getEmail());
                }
                int muted = 0;
                statement.bindLong(7, value.isDeleted() ? 1 : 0);
                if (value.isMuted()) {
                    muted = 1;
                }
                statement.bindLong(8, (long) muted);
                if (value.getId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getId());
                }
                // The id is bound again for the WHERE clause.
                if (value.getId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getId());
                }
            }
        };
        new AtomicBoolean(false);
        // Changes only isMuted: parameter 1 is the new flag and parameter 2 the fileName, and
        // every row with that fileName is changed, not one chosen by id.
        this.updateMutedStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                return "UPDATE _voice_note SET isMuted = ? WHERE fileName = ?";
            }
        };
        // Same shape as the muted statement but for isDeleted, again matched on fileName.
        this.updateDeletedStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                return "UPDATE _voice_note SET isDeleted = ? WHERE fileName = ?";
            }
        };
    }

    @Override
    public long insert(VoiceNote o) { return insertAndReturnId(o); }

    /**
     * The cast makes any non-VoiceNote argument fail with ClassCastException before the database
     * is touched. assertNotMainThread throws on the main thread unless the database allows
     * main-thread queries. The insert commits only if setTransactionSuccessful runs; an exception
     * skips it, and endTransaction then rolls back. With OR IGNORE, an ignored row returns -1
     * instead of a row id.
     */
    public long insertAndReturnId(Object o) {
        VoiceNote value = (VoiceNote) o;
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            long rowId = this.insertIgnoreAdapter.insertAndReturnId(value);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }
}
