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

    /**
     * l() is reached only if the insert call returned normally. g() runs on every path, including
     * a failed insert.
     */
    @Override
    public Object call() {
        dao.database.c();
        try {
            List<Long> resultList = dao.feedbackInsertAdapter.h(feedbacks);
            dao.database.l();
            return resultList;
        } finally {
            dao.database.g();
        }
    }
}
