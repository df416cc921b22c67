package app.database.dao;

import com.zalnelia.brabetix.model.FanSpeed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Binds FanSpeed fields to fan_speeds statements. Both adapters bind the same seven columns in the
 * same order.
 */
public final class FanSpeedDao extends AbstractFanSpeedDao {
    public final l.x.d<FanSpeed> updateAdapter;
    public final l.x.e<FanSpeed> insertAdapter;
    public final l.x.j_2 database;

    public FanSpeedDao(l.x.j_2 database) {
        this.insertAdapter = new l.x.e<FanSpeed>(database) {
            @Override
            public String b() {
                // INSERT OR IGNORE skips a row that breaks a constraint without raising an error.
                // nullif turns id 0 into NULL, so 0 means "no id chosen": id 0 binds NULL, id 7
                // binds 7.
                return "INSERT OR IGNORE INTO `fan_speeds` (`id`,`session_id`,`speed`,`battery`,`timestamp`,`dynamic`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override // l.x.e
            public void d(l.z.a.f.f_2 statement, FanSpeed value) {
                // This binds the id as given; nullif in the SQL handles 0.
                statement.f.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, value.getSessionId());
                }
                statement.f.bindLong(3, value.getSpeed());
                statement.f.bindLong(4, value.getBattery());
                statement.f.bindLong(5, value.getTimestamp());
                // The boolean is stored as an integer: true becomes 1, false becomes 0.
                statement.f.bindLong(6, value.getDynamic() ? 1L : 0L);
                if (value.getDuration() == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindLong(7, value.getDuration());
                }
            }
        };
        new AtomicBoolean(false);
        this.updateAdapter = new l.x.d<FanSpeed>(database) {
            @Override
            public String b() {
                // OR ABORT makes a constraint conflict fail this statement instead of skipping it.
                return "UPDATE OR ABORT `fan_speeds` SET `id` = ?,`session_id` = ?,`speed` = ?,`battery` = ?,`timestamp` = ?,`dynamic` = ?,`duration` = ? WHERE `id` = ?";
            }

            @Override // l.x.d
            public void d(l.z.a.f.f_2 statement, FanSpeed value) {
                statement.f.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindString(2, value.getSessionId());
                }
                statement.f.bindLong(3, value.getSpeed());
                statement.f.bindLong(4, value.getBattery());
                statement.f.bindLong(5, value.getTimestamp());
                statement.f.bindLong(6, value.getDynamic() ? 1L : 0L);
                if (value.getDuration() == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindLong(7, value.getDuration());
                }
                // The eighth parameter is the WHERE key. It comes from the same getId as parameter
                // 1, so an update never changes a row's id.
                statement.f.bindLong(8, value.getId());
            }
        };
        this.database = database;
    }

    @Override
    public long insert(FanSpeed fanSpeed) {
        // b() is called before c(), and g() runs even if the insert throws.
        this.database.b();
        this.database.c();
        try {
            long f = this.insertAdapter.f(fanSpeed);
            // This is reached only after a successful insert.
            this.database.l();
            return f;
        } finally {
            this.database.g();
        }
    }
}
