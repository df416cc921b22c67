/*
 * Runs a prepared Room query and collects the first column of every row as a string, in cursor
 * order; the cursor is closed and the statement released afterwards, so each instance serves one
 * call.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StringListQuery implements Callable<List<String>> {
    public final RideDatabase database;
    public final RoomSQLiteQuery statement;

    public StringListQuery(RideDatabase rideDatabase, RoomSQLiteQuery query) {
        this.database = rideDatabase;
        this.statement = query;
    }

    @Override
    public List<String> call() {
        Cursor _cursor = DBUtil.query(this.database.database, this.statement, false, null);
        try {
            ArrayList<String> arrayList = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Column 0 is read by position rather than by name, so whatever the query selects
                // first is what ends up in the list.
                arrayList.add(_cursor.getString(0));
            }
            return arrayList;
        } finally {
            _cursor.close();
            this.statement.release();
        }
    }
}
