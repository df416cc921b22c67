package app.database.dao;

import com.zalnelia.brabetix.model.Location;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Binds Location fields to the location table. Both adapters bind session_id, lat, long, speed and
 * timestamp in the same order.
 */
public final class LocationDao extends AbstractLocationDao {
    public final l.x.d<Location> updateAdapter;
    public final l.x.e<Location> insertAdapter;
    public final l.x.j_2 database;

    public LocationDao(l.x.j_2 database) {
        this.insertAdapter = new l.x.e<Location>(database) {
            @Override
            public String b() {
                // Conflicting rows are skipped silently. nullif turns an id of 0 into NULL, so 0
                // stands for "no id"; any other value is inserted as given.
                return "INSERT OR IGNORE INTO `location` (`id`,`session_id`,`lat`,`long`,`speed`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override // l.x.e
            public void d(l.z.a.f.f_2 statement, Location value) {
                statement.f.bindLong(1, value.getId());
                // A null session id is stored as SQL NULL rather than failing the bind.
                if (value.getSessionId() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, value.getSessionId());
                }
                statement.f.bindDouble(3, value.getLatitude());
                statement.f.bindDouble(4, value.getLongitude());
                statement.f.bindDouble(5, value.getSpeed());
                statement.f.bindLong(6, value.getTimestamp());
            }
        };
        new AtomicBoolean(false);
        this.updateAdapter = new l.x.d<Location>(database) {
            @Override
            public String b() {
                // Parameter 7 is the key in the WHERE clause. It uses the same id as parameter 1,
                // so the id column is rewritten to its own value.
                return "UPDATE OR ABORT `location` SET `id` = ?,`session_id` = ?,`lat` = ?,`long` = ?,`speed` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            @Override // l.x.d
            public void d(l.z.a.f.f_2 statement, Location value) {
                statement.f.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, value.getSessionId());
                }
                statement.f.bindDouble(3, value.getLatitude());
                statement.f.bindDouble(4, value.getLongitude());
                statement.f.bindDouble(5, value.getSpeed());
                statement.f.bindLong(6, value.getTimestamp());
                statement.f.bindLong(7, value.getId());
            }
        };
        this.database = database;
    }

    @Override
    public long insert(Location location) {
        // b() comes before c(). g() is reached on every path, and l() only after the insert
        // returns.
        this.database.b();
        this.database.c();
        try {
            long f = this.insertAdapter.f(location);
            this.database.l();
            return f;
        } finally {
            this.database.g();
        }
    }
}
