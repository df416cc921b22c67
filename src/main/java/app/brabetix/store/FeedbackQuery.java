/*
 * Reads one feedback row from a prepared Room query and rebuilds it as a Feedback, decoding the
 * three string-encoded columns through Feedback.TypeConverter. The caller supplies the query. call
 * finds column positions by name, so column order in the SELECT does not matter, and it closes the
 * cursor and releases the query whether or not mapping succeeds.
 */
package app.brabetix.store;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackData;
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackUserData;
import com.zalnelia.brabetix.model.trigger.TriggerCondition;

import java.util.concurrent.Callable;


public class FeedbackQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final FeedbackDao dao;

    public FeedbackQuery(FeedbackDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Each lookup throws IllegalArgumentException if the result lacks that column, before
            // any row is read.
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int sheetNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sheetName");
            int indexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "index");
            int positiveTrackDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "positiveTrackData");
            int negativeTrackDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "negativeTrackData");
            int triggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trigger");
            int userDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userData");

            // Only the first row is used; an empty result returns null and any extra rows are
            // ignored.
            if (cursor.moveToFirst()) {
                String title = cursor.getString(titleIndex);
                String sheetName = cursor.getString(sheetNameIndex);
                // A NULL index column reads as 0 here, since getInt has no null form.
                int index = cursor.getInt(indexIndex);
                String positiveTrackData = cursor.getString(positiveTrackDataIndex);
                FeedbackNegativeTrackData negativeTrackData = Feedback.TypeConverter.strToFeedbackNegativeTrackData(cursor.getString(negativeTrackDataIndex));
                TriggerCondition trigger = Feedback.TypeConverter.strToTriggerCondition(cursor.getString(triggerIndex));
                FeedbackUserData userData = Feedback.TypeConverter.strToFeedbackUserDataToStr(cursor.getString(userDataIndex));
                return new Feedback(title, sheetName, index, positiveTrackData, negativeTrackData, trigger, userData);
            }
            return null;
        } finally {
            cursor.close();
            // Releasing hands the query back to Room's pool, so one instance serves a single call.
            query.release();
        }
    }
}
