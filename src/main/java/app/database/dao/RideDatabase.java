package app.database.dao;

import androidx.room.RoomDatabase;

/**
 * The blu_session DAO as its query callables see it: they read through its database.
 */
public abstract class RideDatabase extends BluSessionTimestamp {
    public final RoomDatabase database;

    protected RideDatabase(RoomDatabase database) {
        this.database = database;
    }
}
