/*
 * Room data-access code for the weather table: it writes Weather rows and reads back the newest
 * earlier reading for a city. The constructor builds two statement adapters over the shared
 * RoomDatabase. One is an insert adapter, used by insert and insertWeather; the other is an update
 * adapter keyed by id. Both bind the same fifteen columns in the same order, so a column change in
 * either SQL string must be matched in both bind lists. Reads go through loadWeather, which runs
 * on Room's coroutine executor and maps one cursor row back into a Weather.
 */
package app.cache.weather;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;
import android.database.Cursor;

import com.zalnelia.brabetix.model.weather.Weather;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;


public final class WeatherDaoImpl extends WeatherCache {
    /**
     * Every adapter and every query below runs against this one database instance.
     */
    public final RoomDatabase __db;
    public RoomDatabase getDatabase() { return __db; }
    /**
     * Callers who use the adapter directly skip the thread check and the transaction that
     * insertWeather wraps around it.
     */
    public EntityInsertionAdapter<Weather> getInsertionAdapter() { return __insertionAdapterOfWeather; }

    public final EntityInsertionAdapter<Weather> __insertionAdapterOfWeather;

    public final EntityDeletionOrUpdateAdapter<Weather> __updateAdapterOfWeather;

    public WeatherDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWeather = new EntityInsertionAdapter<Weather>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL instead of an id of 0, so a Weather whose id is still 0
                // does not write 0 into the id column. OR IGNORE skips a row that hits a
                // constraint conflict instead of raising an error, and insertAndReturnId then
                // reports -1 rather than a row id.
                return "INSERT OR IGNORE INTO `weather` (`id`,`dt`,`clouds`,`city`,`pressure`,`visibility`,`humidity`,`feels_like`,`dew_point`,`wind_deg`,`pop`,`wind_speed`,`temp`,`lat`,`lon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Weather value) {
                // Indexes follow the column list in the SQL, from 1 for id to 15 for lon. City is
                // the only column that can be bound as NULL; every other value is a primitive.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getDt());
                stmt.bindLong(3, value.getCloud());
                if (value.getCity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCity());
                }
                stmt.bindLong(5, value.getPressure());
                stmt.bindLong(6, value.getVisibility());
                stmt.bindLong(7, value.getHumidity());
                stmt.bindDouble(8, value.getFeelsLike());
                stmt.bindDouble(9, value.getDewPoint());
                stmt.bindLong(10, value.getWindDeg());
                stmt.bindDouble(11, value.getPop());
                stmt.bindDouble(12, value.getWindSpeed());
                stmt.bindDouble(13, value.getTemp());
                stmt.bindDouble(14, value.getLatitude());
                stmt.bindDouble(15, value.getLongitude());
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfWeather = new EntityDeletionOrUpdateAdapter<Weather>(__db) {
            @Override
            public String createQuery() {
                // There are sixteen placeholders. The first fifteen set every column, id included,
                // and the sixteenth picks the row to change. OR ABORT makes a constraint failure
                // end this statement with an error and undo its changes.
                return "UPDATE OR ABORT `weather` SET `id` = ?,`dt` = ?,`clouds` = ?,`city` = ?,`pressure` = ?,`visibility` = ?,`humidity` = ?,`feels_like` = ?,`dew_point` = ?,`wind_deg` = ?,`pop` = ?,`wind_speed` = ?,`temp` = ?,`lat` = ?,`lon` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Weather value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getDt());
                stmt.bindLong(3, value.getCloud());
                if (value.getCity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCity());
                }
                stmt.bindLong(5, value.getPressure());
                stmt.bindLong(6, value.getVisibility());
                stmt.bindLong(7, value.getHumidity());
                stmt.bindDouble(8, value.getFeelsLike());
                stmt.bindDouble(9, value.getDewPoint());
                stmt.bindLong(10, value.getWindDeg());
                stmt.bindDouble(11, value.getPop());
                stmt.bindDouble(12, value.getWindSpeed());
                stmt.bindDouble(13, value.getTemp());
                stmt.bindDouble(14, value.getLatitude());
                stmt.bindDouble(15, value.getLongitude());
                // The WHERE id gets the same getId value as placeholder 1, so an update matches
                // the row by the id the object already carries and leaves that id unchanged.
                stmt.bindLong(16, value.getId());
            }
        };
    }

    @Override
    public long insert(Weather weather) { return insertWeather(weather); }

    /**
     * The argument is cast to Weather, so any other type fails with ClassCastException before
     * anything is written. assertNotMainThread throws when this is called on the main thread, so
     * callers must run it on a background thread.
     */
    public long insertWeather(Object weather) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // This is the new row id, or -1 when OR IGNORE skipped the row.
            long _result = __insertionAdapterOfWeather.insertAndReturnId((Weather) weather);
            // Success is marked only after the insert returns. If the insert throws, this line is
            // skipped and endTransaction below rolls the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object loadWeather(String cityName, long dt, Continuation<? super Weather> continuation) {
        // The query picks the newest row strictly earlier than dt for the city. With rows at dt
        // 100, 200 and 300 and dt = 300, the row at 200 is returned; with dt = 100 nothing matches
        // and the result is null. A null cityName binds NULL, and city = NULL is never true, so
        // that case also yields null.
        final String _sql  = "Select * from weather WHERE dt < ? AND city = ? ORDER BY dt DESC LIMIT 1";
        // The statement is taken from Room's pool with two arguments and is released in the
        // callable's finally block, so the callable must run only once.
        final RoomSQLiteQuery _statement  =  RoomSQLiteQuery.acquire(_sql , 2);
        _statement.bindLong(1, dt);
        if (cityName == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, cityName);
        }
        // The false argument means the query is not wrapped in a transaction.
        return CoroutinesRoom.execute(__db, false, new Callable<Weather>() {
            @Override
            public Weather call() {
                final Cursor _cursor  =  DBUtil.query(__db, _statement , false, null);
                try {
                    // Column positions are looked up by name, so the table's column order does not
                    // matter. A missing column throws IllegalArgumentException before any row is
                    // read.
                    final int _cursorIndexOfId  =  CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDt  =  CursorUtil.getColumnIndexOrThrow(_cursor, "dt");
                    final int _cursorIndexOfCloud  =  CursorUtil.getColumnIndexOrThrow(_cursor, "clouds");
                    final int _cursorIndexOfCity  =  CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfPressure  =  CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
                    final int _cursorIndexOfVisibility  =  CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
                    final int _cursorIndexOfHumidity  =  CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
                    final int _cursorIndexOfFeelsLike  =  CursorUtil.getColumnIndexOrThrow(_cursor, "feels_like");
                    final int _cursorIndexOfDewPoint  =  CursorUtil.getColumnIndexOrThrow(_cursor, "dew_point");
                    final int _cursorIndexOfWindDeg  =  CursorUtil.getColumnIndexOrThrow(_cursor, "wind_deg");
                    final int _cursorIndexOfPop  =  CursorUtil.getColumnIndexOrThrow(_cursor, "pop");
                    final int _cursorIndexOfWindSpeed  =  CursorUtil.getColumnIndexOrThrow(_cursor, "wind_speed");
                    final int _cursorIndexOfTemp  =  CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
                    final int _cursorIndexOfLatitude  =  CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLongitude  =  CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
                    final Weather _result;
                    // Only the first row is read; with LIMIT 1 it is the only row there can be.
                    if (_cursor.moveToFirst()) {
                        final long _tmpDt;
                        _tmpDt = _cursor.getLong(_cursorIndexOfDt);
                        final int _tmpCloud;
                        _tmpCloud = _cursor.getInt(_cursorIndexOfCloud);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        final int _tmpPressure;
                        _tmpPressure = _cursor.getInt(_cursorIndexOfPressure);
                        final int _tmpVisibility;
                        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
                        final int _tmpHumidity;
                        _tmpHumidity = _cursor.getInt(_cursorIndexOfHumidity);
                        final double _tmpFeelsLike;
                        _tmpFeelsLike = _cursor.getDouble(_cursorIndexOfFeelsLike);
                        final double _tmpDewPoint;
                        _tmpDewPoint = _cursor.getDouble(_cursorIndexOfDewPoint);
                        final int _tmpWindDeg;
                        _tmpWindDeg = _cursor.getInt(_cursorIndexOfWindDeg);
                        final double _tmpPop;
                        _tmpPop = _cursor.getDouble(_cursorIndexOfPop);
                        final double _tmpWindSpeed;
                        _tmpWindSpeed = _cursor.getDouble(_cursorIndexOfWindSpeed);
                        final double _tmpTemp;
                        _tmpTemp = _cursor.getDouble(_cursorIndexOfTemp);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _result = new Weather(_tmpDt,_tmpCloud,_tmpCity,_tmpPressure,_tmpVisibility,_tmpHumidity,_tmpFeelsLike,_tmpDewPoint,_tmpWindDeg,_tmpPop,_tmpWindSpeed,_tmpTemp,_tmpLatitude,_tmpLongitude);
                        // The id is not a constructor argument, so it is set on the object after
                        // it is built.
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement goes back to the pool even when
                    // mapping the row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
