package app.database.dao;

import com.zalnelia.brabetix.model.ridemetric.BluSession;

import java.util.concurrent.Callable;

/**
 * Saves one session through sessionAdapter.e, wrapped in c(), l() and g().
 */
public class SessionSaveTask implements Callable<p.g> {
    private final RideDatabase database;
    private final BluSession session;
    public SessionSaveTask(RideDatabase database, BluSession session){
        this.database = database;
        this.session = session;
    }

    @Override
    public p.g call() {
        // l() is reached only if the save returns normally. g() runs on every path, including when
        // e throws.
        this.database.database.c();
        try {
            this.database.sessionAdapter.e(session);
            this.database.database.l();
            return p.g.a;
        } finally {
            this.database.database.g();
        }
    }
}
