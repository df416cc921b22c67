package app.brabetix.store;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the insert statement for the _feedback table.
 */
@SuppressWarnings("unchecked")
public final class FeedbackDao extends FeedbackCache {
    public final l.x.j_2 database;
    public final l.x.e<Feedback> feedbackInsertAdapter;

    public FeedbackDao(l.x.j_2 database) {
        this.database = database;
        // Bind positions 1 to 7 follow the column order in the INSERT text below. Adding or
        // reordering a column means changing both together.
        this.feedbackInsertAdapter = new l.x.e(database) {
            @Override
            public void d(l.z.a.f.f_2 statement, Object o) {
                Feedback value = (Feedback) o;
                if (value.getTitle() == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindString(1, value.getTitle());
                }
                if (value.getSheetName() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, value.getSheetName());
                }
                // index is a primitive and is always bound. Every other value may be null and is
                // then bound as NULL.
                statement.f.bindLong(3, value.getIndex());
                if (value.getPositiveTrackData() == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindString(4, value.getPositiveTrackData());
                }
                String _tmp = Feedback.TypeConverter.feedbackNegativeTrackDataToStr(value.getNegativeTrackData());
                if (_tmp == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindString(5, _tmp);
                }
                String _tmp_1 = Feedback.TypeConverter.triggerConditionToStr(value.getTrigger());
                if (_tmp_1 == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindString(6, _tmp_1);
                }
                String _tmp_2 = Feedback.TypeConverter.feedbackUserDataToStr(value.getUserData());
                if (_tmp_2 == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindString(7, _tmp_2);
                }
            }

            @Override
            public String b() {
                // OR IGNORE: a row that would break a uniqueness constraint on _feedback is
                // skipped. The stored row is kept, not replaced.
                return "INSERT OR IGNORE INTO `_feedback` (`title`,`sheetName`,`index`,`positiveTrackData`,`negativeTrackData`,`trigger`,`userData`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
