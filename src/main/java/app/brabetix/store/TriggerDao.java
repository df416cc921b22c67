/*
 * Keeps the _trigger table for TriggerCache: bulk insertion, a sorted read, and single-column
 * updates keyed by resId. The constructor prepares one insertion adapter and four shared UPDATE
 * statements. Each public method wraps a small Callable such as TriggerBulkInsert, TriggerQuery or
 * IncrementTriggerCount, which reads those fields back from this DAO and runs on Room's coroutine
 * executors; the update callables acquire a shared statement, bind it, run it in a transaction and
 * release it.
 */
package app.brabetix.store;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.brabetix.model.trigger.Trigger;

import java.util.concurrent.atomic.AtomicBoolean;


@SuppressWarnings("unchecked")
public final class TriggerDao extends TriggerCache {
    public final RoomDatabase database;
    public RoomDatabase getDb() { return database; }
    public final EntityInsertionAdapter<Trigger> triggerInsertAdapter;
    /**
     * Shared statements compile once and are reused; every acquire must be paired with release,
     * which the callables do in finally blocks or an explicit catch.
     */
    public final SharedSQLiteStatement dismissedAtUpdate;
    public final SharedSQLiteStatement triggeredAtUpdate;
    public final SharedSQLiteStatement completedAtUpdate;
    public final SharedSQLiteStatement triggerCountUpdate;

    public TriggerDao(RoomDatabase database) {
        this.database = database;
        // Bind positions follow createQuery's column list: resId 1, type 2, triggeredAt 3,
        // completedAt 4, dismissedAt 5, condition 6, index 7, triggerCount 8. The three timestamps
        // are nullable Long values, so an unset time is stored as NULL rather than 0, and
        // TriggerQuery reads it back as null.
        this.triggerInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Trigger value = (Trigger) o;
                if (value.getResId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getResId());
                }
                String _tmp = Trigger.TypeConverter.triggerTypeToStr(value.getType());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (value.getTriggeredAt() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getTriggeredAt());
                }
                if (value.getCompletedAt() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getCompletedAt());
                }
                if (value.getDismissedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getDismissedAt());
                }
                // Encoded with the same converter the _feedback table uses for its trigger column;
                // TriggerQuery decodes it with the matching strToTriggerCondition.
                String _tmp_1 = Feedback.TypeConverter.triggerConditionToStr(value.getCondition());
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                statement.bindLong(7, value.getIndex());
                statement.bindLong(8, value.getTriggerCount());
            }

            @Override
            public String createQuery() {
                // OR IGNORE keeps an existing conflicting row as it is, including its timestamps
                // and triggerCount; the ignored entry gets -1 in the returned id list.
                return "INSERT OR IGNORE INTO `_trigger` (`resId`,`type`,`triggeredAt`,`completedAt`,`dismissedAt`,`condition`,`index`,`triggerCount`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.dismissedAtUpdate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The first placeholder is the new time, the second the resId pattern; LIKE
                // ignores ASCII case and treats % and _ as wildcards, so more than one row can be
                // updated.
                final String _query = "UPDATE _trigger SET dismissedAt=? WHERE resId LIKE ?";
                return _query;
            }
        };
        this.triggeredAtUpdate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE _trigger SET triggeredAt=? WHERE resId LIKE ?";
                return _query;
            }
        };
        this.completedAtUpdate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE _trigger SET completedAt=? WHERE resId LIKE ?";
                return _query;
            }
        };
        this.triggerCountUpdate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The increment happens inside SQLite, so no read is needed first; a count of 2
                // becomes 3.
                final String _query = "UPDATE _trigger SET triggerCount = triggerCount + 1  WHERE resId LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public Object replace(List<Trigger> triggers, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(database, true, new TriggerBulkInsert(this, triggers), continuation);
    }

    /**
     * Every trigger in ascending `index` order, the order the remote config gives them.
     */
    @Override
    public Object getTriggerSorted(Continuation<? super List<Trigger>> continuation) {
        // `index` is quoted because INDEX is an SQL keyword; the query has no parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM _trigger ORDER BY `index` ASC", 0);
        return CoroutinesRoom.execute(database, false, new TriggerQuery(this, _statement), continuation);
    }

    @Override
    public Object incrementTriggerCount(String resId, Continuation<? super Unit> continuation) {
        // Passing true runs the callable on Room's transaction executor; the coroutine resolves
        // with Unit once the update commits.
        return CoroutinesRoom.execute(database, true, new IncrementTriggerCount(this, resId), continuation);
    }

    @Override
    public Object markTriggerTriggered(String resId, long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new MarkTriggerTriggered(this, timestamp, resId), continuation);
    }

    @Override
    public Object markTriggerCompleted(String resId, long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new MarkTriggerCompleted(this, timestamp, resId), continuation);
    }
}
