/*
 * Inserts an array of tips into _tips in one transaction through TipDao's insert adapter and
 * returns the row ids in input order, -1 for an ignored row; TipDao.replace runs it.
 */
package app.brabetix.store;

import com.zalnelia.brabetix.model.cloudconfig.tips.TipData;

import java.util.List;
import java.util.concurrent.Callable;

public class TipBulkInsert implements Callable {
    public final TipDao dao;
    public final TipData[] tips;

    public TipBulkInsert(TipDao dao, TipData[] tips) {
        this.dao = dao;
        this.tips = tips;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            List<Long> resultList = dao.tipInsertAdapter.insertAndReturnIdsList(tips);
            dao.database.setTransactionSuccessful();
            return resultList;
        } finally {
            dao.database.endTransaction();
        }
    }
}
