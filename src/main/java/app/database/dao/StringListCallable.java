package app.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Returns the first column of every row as a string. Any other columns in the result are ignored.
 */
public class StringListCallable implements Callable {

    public final l.x.l_2 query;
    public final RideDatabase database;

    public StringListCallable(RideDatabase database, l.x.l_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<String> call() {
        Cursor cursor = l.x.x.b.a(database.database, query, false, null);
        try {
            List<String> res = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String string = cursor.getString(0);
                res.add(string);
            }
            return res;
        } finally {
            cursor.close();
            // Runs after close() on every call(), whether or not reading threw.
            query.O();
        }
    }
}
