/*
 * Writes feedback entries into the _feedback table and implements FeedbackCache's replace. The
 * constructor builds an insertion adapter that maps each Feedback onto the seven placeholders of
 * an INSERT OR IGNORE. replace wraps the array in a FeedbackBulkInsert, which reads the public
 * database and adapter fields back from this object, and runs it through Room's coroutine
 * executor.
 */
package app.brabetix.store;

import java.util.List;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class FeedbackDao extends FeedbackCache {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Feedback> feedbackInsertAdapter;

    public FeedbackDao(RoomDatabase database) {
        this.database = database;
        // Parameter positions are 1-based and must follow the column list in createQuery: title 1,
        // sheetName 2, index 3, positiveTrackData 4, negativeTrackData 5, trigger 6, userData 7. A
        // null string goes through bindNull because bindString rejects null.
        this.feedbackInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Feedback value = (Feedback) o;
                if (value.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTitle());
                }
                if (value.getSheetName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSheetName());
                }
                statement.bindLong(3, value.getIndex());
                if (value.getPositiveTrackData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPositiveTrackData());
                }
                // Structured fields are stored as strings from Feedback.TypeConverter; the trigger
                // condition uses the same converter as the _trigger table's condition column, so
                // changing its format affects both tables.
                String _tmp = Feedback.TypeConverter.feedbackNegativeTrackDataToStr(value.getNegativeTrackData());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                String _tmp_1 = Feedback.TypeConverter.triggerConditionToStr(value.getTrigger());
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                String _tmp_2 = Feedback.TypeConverter.feedbackUserDataToStr(value.getUserData());
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that breaks a uniqueness constraint, leaving the stored
                // row unchanged and giving -1 for it in the returned id list.
                return "INSERT OR IGNORE INTO `_feedback` (`title`,`sheetName`,`index`,`positiveTrackData`,`negativeTrackData`,`trigger`,`userData`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object replace(Feedback[] feedback, Continuation<? super List<Long>> continuation) {
        // The true flag sends the work to Room's transaction executor; the coroutine resolves with
        // FeedbackBulkInsert's id list.
        return CoroutinesRoom.execute(database, true, new FeedbackBulkInsert(this, feedback), continuation);
    }
}
