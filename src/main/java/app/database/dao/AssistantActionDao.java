package app.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.ridemetric.AssistantAction;

/**
 * Binds AssistantAction fields to the assistant_actions table.
 */
public final class AssistantActionDao extends AssistantActionTimestamp {
    public final EntityInsertionAdapter<AssistantAction> insertAdapter;
    public final RoomDatabase database;

    public AssistantActionDao(RoomDatabase database) {
        this.insertAdapter = new EntityInsertionAdapter<AssistantAction>(database) {
            @Override
            public String createQuery() {
                // nullif turns id 0 into NULL, so SQLite picks the next id.
                return "INSERT OR IGNORE INTO `assistant_actions` (`id`,`session_id`,`action`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AssistantAction value) {
                statement.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSessionId());
                }
                if (value.getAction() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getAction());
                }
                statement.bindLong(4, value.getTimestamp());
            }
        };
        this.database = database;
    }

    @Override
    public long insert(AssistantAction action) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(action);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }
}
