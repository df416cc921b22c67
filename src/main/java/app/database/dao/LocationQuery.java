package app.database.dao;

import android.database.Cursor;

import com.zalnelia.brabetix.model.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the query to a Location and returns them in cursor order. An empty result
 * gives an empty list.
 */
public class LocationQuery implements Callable<List<Location>> {
    private final l.x.l_2 query;
    private final LocationDao dao;

    public LocationQuery(LocationDao dao, l.x.l_2 query) {
        this.dao = dao;
        this.query = query;
    }

    public List<Location> call(){

        Cursor cursor = l.x.x.b.a(dao.database, query, false, null);
        try {
            int idIndex = l.u.y.g(cursor, "id");
            int sessionIdIndex = l.u.y.g(cursor, "session_id");
            int latIndex = l.u.y.g(cursor, "lat");
            int longIndex = l.u.y.g(cursor, "long");
            int speedIndex = l.u.y.g(cursor, "speed");
            int timestampIndex = l.u.y.g(cursor, "timestamp");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes no id, so the id is set on the next line from the same
                // row.
                Location location = new Location(cursor.getString(sessionIdIndex), cursor.getDouble(latIndex), cursor.getDouble(longIndex), cursor.getFloat(speedIndex), cursor.getLong(timestampIndex));
                location.setId(cursor.getInt(idIndex));
                arrayList.add(location);
            }
            return arrayList;
        } finally {
            // The cursor is closed before query.O(), on both the normal and the exception path.
            cursor.close();
            query.O();
        }
    }
}
