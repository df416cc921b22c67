package app.brabetix.store;

import java.util.concurrent.Callable;

import l.x.s_2;

public class MarkTriggerCompleted implements Callable {
    public final TriggerDao dao;
    public final long timestamp;
    public final String resId;

    public MarkTriggerCompleted(TriggerDao dao, long timestamp, String resId) {
        this.dao = dao;
        this.timestamp = timestamp;
        this.resId = resId;
    }

    /**
     * Sets completedAt on every _trigger row whose resId matches by LIKE, so % or _ can widen it.
     * A null resId binds NULL and changes no row. The finally steps also run on failure.
     */
    @Override
    public Object call() {
        l.z.a.f.f_2 stmt = dao.completedAtUpdate.a();
        stmt.f.bindLong(1, timestamp);
        if (resId == null) {
            stmt.f.bindNull(2);
        } else {
            stmt.f.bindString(2, resId);
        }
        dao.database.c();
        try {
            stmt.e();
            dao.database.l();
            return p.g.a;
        } finally {
            dao.database.g();
            s_2 update = dao.completedAtUpdate;
            if (stmt == update.c) {
                update.a.set(false);
            }
        }
    }
}
