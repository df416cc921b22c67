/*
 * Runs a prepared Room query over the location columns and maps each row to a Location, using the
 * RoomDatabase held by LocationDao. Column positions are resolved by name before any row is read.
 * The cursor and the query are released in finally once call finishes.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocationQuery implements Callable<List<Location>> {
    private final RoomSQLiteQuery query;
    private final LocationDao dao;

    public LocationQuery(LocationDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    public List<Location> call(){

        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Each of these names must be in the SELECT; otherwise getColumnIndexOrThrow throws
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int longIndex = CursorUtil.getColumnIndexOrThrow(cursor, "long");
            int speedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Speed is read with getFloat, though LocationDao binds it as a double, so it
                // comes back at float precision.
                Location location = new Location(cursor.getString(sessionIdIndex), cursor.getDouble(latIndex), cursor.getDouble(longIndex), cursor.getFloat(speedIndex), cursor.getLong(timestampIndex));
                // The constructor takes no id, so the primary key is set afterwards from the id
                // column.
                location.setId(cursor.getInt(idIndex));
                arrayList.add(location);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
