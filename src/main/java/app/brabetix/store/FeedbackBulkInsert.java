/*
 * Inserts a batch of feedback rows in one transaction through the FeedbackDao insert adapter and
 * returns their row ids; FeedbackDao.replace runs it on Room's coroutine executor.
 */
package app.brabetix.store;

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback;

import java.util.List;
import java.util.concurrent.Callable;

public class FeedbackBulkInsert implements Callable {
    public final FeedbackDao dao;
    public final Feedback[] feedbacks;

    public FeedbackBulkInsert(FeedbackDao dao, Feedback[] feedbacks) {
        this.dao = dao;
        this.feedbacks = feedbacks;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            List<Long> resultList = dao.feedbackInsertAdapter.insertAndReturnIdsList(feedbacks);
            // Reached only if every insert succeeded; otherwise endTransaction rolls the whole
            // batch back.
            dao.database.setTransactionSuccessful();
            return resultList;
        } finally {
            dao.database.endTransaction();
        }
    }
}
