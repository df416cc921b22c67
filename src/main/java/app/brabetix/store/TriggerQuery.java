package app.brabetix.store;

import android.database.Cursor;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.brabetix.model.trigger.Trigger;
import com.zalnelia.brabetix.model.trigger.TriggerCondition;
import com.zalnelia.brabetix.model.trigger.TriggerType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import l.u.y;

public class TriggerQuery implements Callable {
    public final l.x.l_2 query;
    public final TriggerDao dao;

    public TriggerQuery(TriggerDao dao, l.x.l_2 query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns every row as a Trigger. An empty result gives an empty list, never null.
     */
    @Override
    public Object call() {
        Cursor cursor = l.x.x.b.a(dao.database, query, false, null);
        try {
            int resIdIndex = y.g(cursor, "resId");
            int typeIndex = y.g(cursor, "type");
            int triggeredAtIndex = y.g(cursor, "triggeredAt");
            int completedAtIndex = y.g(cursor, "completedAt");
            int dismissedAtIndex = y.g(cursor, "dismissedAt");
            int conditionIndex = y.g(cursor, "condition");
            int indexIndex = y.g(cursor, "index");
            int triggerCountIndex = y.g(cursor, "triggerCount");

            // The cursor starts before the first row, so moveToNext visits each row once.
            List<Trigger> triggers = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String resId = cursor.getString(resIdIndex);
                TriggerType type = Trigger.TypeConverter.strToTriggerType(cursor.getString(typeIndex));
                // isNull is checked first so that an unset timestamp stays null instead of reading
                // as a number.
                Long triggeredAt = (cursor.isNull(triggeredAtIndex) ? null : cursor.getLong(triggeredAtIndex));
                Long completedAt = (cursor.isNull(completedAtIndex) ? null : cursor.getLong(completedAtIndex));
                Long dismissedAt = (cursor.isNull(dismissedAtIndex) ? null : cursor.getLong(dismissedAtIndex));
                TriggerCondition condition = Feedback.TypeConverter.strToTriggerCondition(cursor.getString(conditionIndex));
                // These are read without an isNull check, so NULL cannot be told apart here.
                int index = cursor.getInt(indexIndex);
                int triggerCount = cursor.getInt(triggerCountIndex);

                triggers.add(new Trigger(resId, type, triggeredAt, completedAt, dismissedAt, condition, index, triggerCount));
            }
            return triggers;
        } finally {
            // Released on every path, including a throwing converter.
            cursor.close();
            query.O();
        }
    }
}
