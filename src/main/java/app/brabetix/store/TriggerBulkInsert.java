/*
 * Inserts a list of triggers into _trigger in one transaction through TriggerDao's insert adapter
 * and returns the new row ids in list order; TriggerDao.replace runs it.
 */
package app.brabetix.store;

import java.util.List;
import java.util.concurrent.Callable;

public class TriggerBulkInsert implements Callable {
    public final TriggerDao dao;
    public final List triggers;

    public TriggerBulkInsert(TriggerDao dao, List triggers) {
        this.dao = dao;
        this.triggers = triggers;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            List<Long> resultList = dao.triggerInsertAdapter.insertAndReturnIdsList(triggers);
            dao.database.setTransactionSuccessful();
            return resultList;
        } finally {
            dao.database.endTransaction();
        }
    }
}
