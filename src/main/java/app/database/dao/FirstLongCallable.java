/*
 * Runs a Room query and returns the first column of its first row as a Long. It returns null both
 * when there is no row and when that value is SQL NULL. The cursor is closed in a finally block,
 * and the query is released only from finalize.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import java.util.concurrent.Callable;

public class FirstLongCallable implements Callable<Long> {

    public final RoomSQLiteQuery query;
    public final RideDatabase database;

    public FirstLongCallable(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Long call() {
        Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            Long res = null;
            if (cursor.moveToFirst()) {
                // This check keeps a stored NULL apart from a stored 0, which getLong alone would
                // not show.
                if (cursor.isNull(0)) {
                    res = null;
                } else {
                    res = cursor.getLong(0);
                }
            }
            return res;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }
}
