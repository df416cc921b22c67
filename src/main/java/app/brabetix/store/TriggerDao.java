package app.brabetix.store;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.brabetix.model.trigger.Trigger;

import java.util.concurrent.atomic.AtomicBoolean;

import l.x.s_2;

/**
 * Holds the insert and the four update statements for the _trigger table.
 */
@SuppressWarnings("unchecked")
public final class TriggerDao extends TriggerCache {
    public final l.x.j_2 database;
    public final l.x.e<Trigger> triggerInsertAdapter;
    public final s_2 dismissedAtUpdate;
    public final s_2 triggeredAtUpdate;
    public final s_2 completedAtUpdate;
    public final s_2 triggerCountUpdate;

    public TriggerDao(l.x.j_2 database) {
        this.database = database;
        // Bind positions 1 to 8 follow the column order in the INSERT text. The three timestamps
        // are nullable and bound as NULL when unset. index and triggerCount are always bound.
        this.triggerInsertAdapter = new l.x.e(database) {
            @Override
            public void d(l.z.a.f.f_2 statement, Object o) {
                Trigger value = (Trigger) o;
                if (value.getResId() == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindString(1, value.getResId());
                }
                String _tmp = Trigger.TypeConverter.triggerTypeToStr(value.getType());
                if (_tmp == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, _tmp);
                }
                if (value.getTriggeredAt() == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindLong(3, value.getTriggeredAt());
                }
                if (value.getCompletedAt() == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindLong(4, value.getCompletedAt());
                }
                if (value.getDismissedAt() == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindLong(5, value.getDismissedAt());
                }
                // condition uses Feedback's converter, the same one used for FeedbackDao's trigger
                // column and by TriggerQuery on read. A format change affects both tables.
                String _tmp_1 = Feedback.TypeConverter.triggerConditionToStr(value.getCondition());
                if (_tmp_1 == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindString(6, _tmp_1);
                }
                statement.f.bindLong(7, value.getIndex());
                statement.f.bindLong(8, value.getTriggerCount());
            }

            @Override
            public String b() {
                // OR IGNORE: a row that would break a uniqueness constraint is skipped, keeping
                // the stored timestamps and count.
                return "INSERT OR IGNORE INTO `_trigger` (`resId`,`type`,`triggeredAt`,`completedAt`,`dismissedAt`,`condition`,`index`,`triggerCount`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.dismissedAtUpdate = new s_2(database) {
            @Override
            public String b() {
                // The resId match uses LIKE. In SQLite that ignores ASCII case and treats % and _
                // as wildcards, so one call may update several rows. The same applies to the three
                // updates below.
                final String _query = "UPDATE _trigger SET dismissedAt=? WHERE resId LIKE ?";
                return _query;
            }
        };
        this.triggeredAtUpdate = new s_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE _trigger SET triggeredAt=? WHERE resId LIKE ?";
                return _query;
            }
        };
        this.completedAtUpdate = new s_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE _trigger SET completedAt=? WHERE resId LIKE ?";
                return _query;
            }
        };
        this.triggerCountUpdate = new s_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE _trigger SET triggerCount = triggerCount + 1  WHERE resId LIKE ?";
                return _query;
            }
        };
    }
}
