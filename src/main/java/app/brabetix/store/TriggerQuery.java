/*
 * Turns every row of a _trigger query into a Trigger, in the order the query returns them, and
 * hands back the list; TriggerDao.getTriggerSorted supplies the SELECT. Column positions are
 * looked up by name once, type and condition are decoded through the two TypeConverters, and the
 * finally block closes the cursor and releases the query on every exit.
 */
package app.brabetix.store;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.brabetix.model.trigger.Trigger;
import com.zalnelia.brabetix.model.trigger.TriggerCondition;
import com.zalnelia.brabetix.model.trigger.TriggerType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


public class TriggerQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final TriggerDao dao;

    public TriggerQuery(TriggerDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            int resIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int triggeredAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "triggeredAt");
            int completedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completedAt");
            int dismissedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismissedAt");
            int conditionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "condition");
            int indexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "index");
            int triggerCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "triggerCount");

            // The list is sized to the row count up front; an empty table gives an empty list, not
            // null.
            List<Trigger> triggers = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row including the
            // first.
            while (cursor.moveToNext()) {
                String resId = cursor.getString(resIdIndex);
                TriggerType type = Trigger.TypeConverter.strToTriggerType(cursor.getString(typeIndex));
                // isNull is checked first because getLong would return 0 for NULL, and 0 would
                // look like a real time; an unset triggeredAt stays null.
                Long triggeredAt = (cursor.isNull(triggeredAtIndex) ? null : cursor.getLong(triggeredAtIndex));
                Long completedAt = (cursor.isNull(completedAtIndex) ? null : cursor.getLong(completedAtIndex));
                Long dismissedAt = (cursor.isNull(dismissedAtIndex) ? null : cursor.getLong(dismissedAtIndex));
                TriggerCondition condition = Feedback.TypeConverter.strToTriggerCondition(cursor.getString(conditionIndex));
                int index = cursor.getInt(indexIndex);
                int triggerCount = cursor.getInt(triggerCountIndex);

                triggers.add(new Trigger(resId, type, triggeredAt, completedAt, dismissedAt, condition, index, triggerCount));
            }
            return triggers;
        } finally {
            cursor.close();
            // The released query goes back to Room's pool, so this instance serves one call.
            query.release();
        }
    }
}
