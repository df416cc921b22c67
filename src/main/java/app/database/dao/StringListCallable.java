/*
 * Runs a Room query and collects column 0 of every row as a String, in cursor order. An empty
 * result gives an empty list. Unlike the finalize-based callables, this class releases the query
 * in the same finally block that closes the cursor, so it is released after each run whether that
 * run succeeds or fails.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declared as a raw Callable, so call's List<String> return type is visible only to code that
 * refers to this class directly.
 */
public class StringListCallable implements Callable {

    public final RoomSQLiteQuery query;
    public final RideDatabase database;

    public StringListCallable(RideDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<String> call() {
        Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            List<String> res = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // getString returns null for a NULL value, so the list can hold null entries.
                String string = cursor.getString(0);
                res.add(string);
            }
            return res;
        } finally {
            cursor.close();
            // Runs after the cursor is closed, on success and on failure alike.
            query.release();
        }
    }
}
