/*
 * Runs a prepared Room query and returns the first column of the first row as a Long. It returns
 * null when there is no row or that value is NULL; for example, a MAX over an empty table gives
 * one NULL row and yields null.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import java.util.concurrent.Callable;

public class FirstLongQuery implements Callable<Long> {
    private final RoomSQLiteQuery query;
    private final RideDatabase database;

    public FirstLongQuery(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    public Long call() {
        Cursor cursor;
        Long result = null;
        RoomSQLiteQuery query = this.query;
        RoomDatabase roomDatabase = database.database;
        cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            // Runs on every path, so the query is released after one call.
            cursor.close();
            query.release();
        }
    }
}
