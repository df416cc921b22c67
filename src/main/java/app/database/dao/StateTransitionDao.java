package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.StateTransition;

/**
 * Binds StateTransition fields to the state_transitions table.
 */
public final class StateTransitionDao extends StateTransitionTimestamp {
    public final EntityInsertionAdapter<StateTransition> insertAdapter;
    public final RoomDatabase database;

    public StateTransitionDao(RoomDatabase database) {
        this.insertAdapter = new EntityInsertionAdapter<StateTransition>(database) {
            @Override
            public String createQuery() {
                // nullif turns id 0 into NULL, so SQLite picks the next id.
                return "INSERT OR IGNORE INTO `state_transitions` (`id`,`session_id`,`state`,`timestamp`,`duration`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StateTransition value) {
                statement.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                if (value.getState() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getState());
                }
                statement.bindLong(4, value.getTimestamp());
                if (value.getDuration() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDuration());
                }
            }
        };
        this.database = database;
    }

    @Override
    public long insert(StateTransition transition) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(transition);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }
}
