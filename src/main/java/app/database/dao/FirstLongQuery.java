package app.database.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Reads a single nullable long from the first column of the first row.
 */
public class FirstLongQuery implements Callable<Long> {
    private final l.x.l_2 query;
    private final RideDatabase database;

    public FirstLongQuery(RideDatabase database, l.x.l_2 query) {
        this.database = database;
        this.query = query;
    }

    public Long call() {
        Cursor cursor;
        Long result = null;
        l.x.l_2 query = this.query;
        l.x.j_2 roomDatabase = database.database;
        cursor = l.x.x.b.a(roomDatabase, query, false, null);
        try {
            // Returns null when there are no rows or that value is NULL. For example, rows (5),
            // (9) give 5, and no rows give null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
            query.O();
        }
    }
}
