/*
 * Adds one to triggerCount on the trigger rows whose resId matches, using the DAO's shared update
 * statement inside a transaction; TriggerDao.incrementTriggerCount runs it through Room.
 */
package app.brabetix.store;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import java.util.concurrent.Callable;


public class IncrementTriggerCount implements Callable {
    public final TriggerDao dao;
    public final String resId;

    public IncrementTriggerCount(TriggerDao dao, String resId) {
        this.dao = dao;
        this.resId = resId;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement stmt = dao.triggerCountUpdate.acquire();
        if (resId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, resId);
        }
        dao.database.beginTransaction();
        Unit result;
        // On failure and on success alike the transaction is ended and the statement released, so
        // the shared statement is free for the next caller; a thrown error leaves the transaction
        // unmarked, so it rolls back.
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            dao.database.endTransaction();
            dao.triggerCountUpdate.release(stmt);
            throw t;
        }
        dao.database.endTransaction();
        SharedSQLiteStatement update = dao.triggerCountUpdate;
        update.release(stmt);
        return result;
    }
}
