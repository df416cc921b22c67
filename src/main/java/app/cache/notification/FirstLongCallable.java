/*
 * Runs a one-column query against the DAO's database and returns the first row's value as a Long.
 * An empty result and a NULL value both give null. The DAO wraps it in LiveData, so call runs
 * again on each table change. The cursor is closed after every call, while the query is released
 * only at finalization.
 */
package app.cache.notification;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import java.util.concurrent.Callable;


public class FirstLongCallable implements Callable<Long> {

    public final NotificationDao dao;
    public final RoomSQLiteQuery query;

    public FirstLongCallable(NotificationDao _dao, RoomSQLiteQuery _query){
        this.dao=_dao;
        this.query=_query;
    }
    @Override
    public Long call() {
        final Long _result;
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // For a count(*) query SQLite always returns exactly one row, so only the isNull
            // branch can give null there.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public void finalize() {
        query.release();
    }
}
