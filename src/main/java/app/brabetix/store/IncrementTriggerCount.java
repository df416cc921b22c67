package app.brabetix.store;

import java.util.concurrent.Callable;

import l.x.s_2;

public class IncrementTriggerCount implements Callable {
    public final TriggerDao dao;
    public final String resId;

    public IncrementTriggerCount(TriggerDao dao, String resId) {
        this.dao = dao;
        this.resId = resId;
    }

    /**
     * Adds one inside SQL, so the count comes from the stored value. Every row matching by LIKE is
     * raised, and a null resId changes nothing. On failure, g() and c(stmt) run before rethrowing.
     */
    @Override
    public Object call() {
        l.z.a.f.f_2 stmt = dao.triggerCountUpdate.a();
        if (resId == null) {
            stmt.f.bindNull(1);
        } else {
            stmt.f.bindString(1, resId);
        }
        dao.database.c();
        p.g result;
        try {
            stmt.e();
            dao.database.l();
            result = p.g.a;
        } catch (Throwable t) {
            dao.database.g();
            dao.triggerCountUpdate.c(stmt);
            throw t;
        }
        dao.database.g();
        s_2 update = dao.triggerCountUpdate;
        if (stmt == update.c) {
            update.a.set(false);
        }
        return result;
    }
}
