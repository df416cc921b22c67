/*
 * Writes a dismissal time into dismissedAt on the trigger rows whose resId matches, using the
 * DAO's dismissedAtUpdate statement in one transaction.
 */
package app.brabetix.store;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import java.util.concurrent.Callable;


public class MarkTriggerDismissed implements Callable {
    public final TriggerDao dao;
    public final long timestamp;
    public final String resId;

    public MarkTriggerDismissed(TriggerDao dao, long timestamp, String resId) {
        this.dao = dao;
        this.timestamp = timestamp;
        this.resId = resId;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = dao.dismissedAtUpdate.acquire();
        // The timestamp fills the SET placeholder and resId the LIKE placeholder; binding null for
        // resId matches no row.
        stmt.bindLong(1, timestamp);
        if (resId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, resId);
        }
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Ending before release rolls back if the update threw, and the statement is returned
            // for reuse either way.
            dao.database.endTransaction();
            SharedSQLiteStatement update = dao.dismissedAtUpdate;
            update.release(stmt);
        }
    }
}
