package app.database.dao;

import com.zalnelia.brabetix.model.VolumeLevel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Database access on the volume_levels table
 */
public final class VolumeLevelDao extends VolumeLevelDaoBase {

    public final l.x.j_2 database;

    public final l.x.e<VolumeLevel> __insertionAdapterOfVolumeLevel;

    public final l.x.d<VolumeLevel> __updateAdapterOfVolumeLevel;

    public VolumeLevelDao(l.x.j_2 _db) {
        this.database = _db;
        this.__insertionAdapterOfVolumeLevel = new l.x.e<VolumeLevel>(_db) {
            @Override
            public String b() {
                // nullif turns an id of 0 into NULL, so an object with id 0 is written with a NULL
                // id. OR IGNORE skips a row that breaks a constraint instead of failing.
                return "INSERT OR IGNORE INTO `volume_levels` (`id`,`session_id`,`level`,`timestamp`,`dynamic`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void d(l.z.a.f.f_2 stmt, VolumeLevel value) {
                stmt.f.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    stmt.f.bindNull(2);
                } else {
                    stmt.f.bindString(2, value.getSessionId());
                }
                stmt.f.bindLong(3, value.getLevel());
                stmt.f.bindLong(4, value.getTimestamp());
                // The boolean is stored as 1 or 0.
                final int tmp = value.getDynamic() ? 1 : 0;
                stmt.f.bindLong(5, tmp);
                if (value.getDuration() == null) {
                    stmt.f.bindNull(6);
                } else {
                    stmt.f.bindLong(6, value.getDuration());
                }
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfVolumeLevel = new l.x.d<VolumeLevel>(_db) {
            @Override
            public String b() {
                // OR ABORT fails the statement on a constraint violation. The id is bound both as
                // the new value and in WHERE, so this update never changes a row's id.
                return "UPDATE OR ABORT `volume_levels` SET `id` = ?,`session_id` = ?,`level` = ?,`timestamp` = ?,`dynamic` = ?,`duration` = ? WHERE `id` = ?";
            }

            @Override
            public void d(l.z.a.f.f_2 stmt, VolumeLevel value) {
                stmt.f.bindLong(1, value.getId());
                if (value.getSessionId() == null) {
                    stmt.f.bindNull(2);
                } else {
                    stmt.f.bindString(2, value.getSessionId());
                }
                stmt.f.bindLong(3, value.getLevel());
                stmt.f.bindLong(4, value.getTimestamp());
                final int tmp = value.getDynamic() ? 1 : 0;
                stmt.f.bindLong(5, tmp);
                if (value.getDuration() == null) {
                    stmt.f.bindNull(6);
                } else {
                    stmt.f.bindLong(6, value.getDuration());
                }
                // Same value as position 1, so WHERE matches the row by its current id.
                stmt.f.bindLong(7, value.getId());
            }
        };
    }

    @Override
    public long insertAndReturnId(final Object volumeLevel) {
        // l() is reached only if the cast and f() do not throw. g() runs on every path, including
        // after a ClassCastException from the cast.
        this.database.b();
        this.database.c();
        try {
            long _result = this.__insertionAdapterOfVolumeLevel.f((VolumeLevel) volumeLevel);
            this.database.l();
            return _result;
        } finally {
            this.database.g();
        }
    }
}
