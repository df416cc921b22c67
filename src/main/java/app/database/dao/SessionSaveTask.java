/*
 * Saves a BluSession by running the update adapter inside one database transaction, and returns
 * Kotlin's Unit so it can serve as a Callable.
 */
package app.database.dao;

import kotlin.Unit;
import com.zalnelia.brabetix.model.ridemetric.BluSession;

import java.util.concurrent.Callable;

public class SessionSaveTask implements Callable<Unit> {
    private final RideDatabase database;
    private final BluSession session;
    public SessionSaveTask(RideDatabase database, BluSession session){
        this.database = database;
        this.session = session;
    }

    @Override
    public Unit call() {
        this.database.database.beginTransaction();
        try {
            ((BluSessionDao) this.database).updateAdapter.handle(session);
            // Reached only when the update does not throw; otherwise endTransaction rolls the
            // change back.
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
        }
    }
}
