/*
 * Stores ride-session rows in the blu_session table through Room and reads aggregate ride figures
 * back from it. The constructor builds three entity adapters and three shared UPDATE statements,
 * all tied to the RoomDatabase passed in. The adapters insert while ignoring conflicts, insert
 * while replacing conflicts, or update by id, and they bind a BluSession's 33 fields in one fixed
 * column order. The shared statements each rewrite a single column: is_synced, distance, or
 * end_timestamp, which is recomputed from several event tables. insert runs the ignoring adapter
 * inside a transaction, and getTriggerRideStats hands an aggregate query to a callable that Room
 * executes as a coroutine.
 */
package app.database.dao;

import com.zalnelia.brabetix.model.ridemetric.TriggerRideStats;
import kotlin.coroutines.Continuation;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.DayRideStats;
import com.zalnelia.brabetix.model.ridemetric.BluSession;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The database field used by getDb and by every method here is inherited rather than declared in
 * this class, and the constructor passes the same RoomDatabase to super and to each adapter.
 */
public final class BluSessionDao extends RideDatabase {
    /**
     * Returns the inherited database field, which is the instance that every adapter and statement
     * in this class runs against.
     */
    public RoomDatabase getDb() { return database; }

    /**
     * Uses INSERT OR IGNORE, so when a row clashes with an existing key the insert is skipped
     * instead of failing, and the existing row keeps its values.
     */
    public final EntityInsertionAdapter<BluSession> insertAdapter;

    /**
     * Uses INSERT OR REPLACE, so a clashing row is deleted and the new row written in its place;
     * columns the entity leaves null end up NULL rather than keeping their old values.
     */
    public final EntityInsertionAdapter<BluSession> replaceAdapter;

    /**
     * Rewrites all 33 columns of the row whose id equals the entity's id; OR ABORT makes a
     * constraint violation fail the statement instead of being skipped.
     */
    public final EntityDeletionOrUpdateAdapter<BluSession> updateAdapter;

    /**
     * Takes two parameters, the new is_synced value first and the id second; as a Room
     * SharedSQLiteStatement it is compiled once and reused, so callers acquire it, bind, execute
     * and release it.
     */
    public final SharedSQLiteStatement updateSyncedStatement;

    /**
     * Takes the new distance as parameter 1 and the session id as parameter 2, and touches no
     * other column.
     */
    public final SharedSQLiteStatement updateDistanceStatement;

    /**
     * Has nine placeholders, all of them ids. Eight filter the event tables and blu_session inside
     * the WITH clause, and the last selects the row to update. The result only concerns one
     * session when that session's id is bound to all nine.
     */
    public final SharedSQLiteStatement updateEndTimestampStatement;

    /**
     * Only creates the adapter and statement objects; no SQL runs here, because Room compiles each
     * createQuery string when that statement is first used.
     */
    public BluSessionDao(RoomDatabase database) {
        super(database);
        this.insertAdapter = new EntityInsertionAdapter<BluSession>(database) {
            @Override
            public String createQuery() {
                // Lists 33 columns whose order fixes the bind indexes, so id is parameter 30 and
                // temporary is 33; adding a column needs a name here, one more ?, and a bind at
                // the matching index in every adapter.
                return "INSERT OR IGNORE INTO `blu_session` (`end_timestamp`,`start_battery`,`end_battery`,`distance`,`speed_avg`,`speed_max`,`ph_call_in_count`,`ph_call_active_count`,`ph_call_missed_count`,`wa_msg_count`,`wa_msg_reply_count`,`wa_msg_reply_loc_count`,`vn_other_count`,`vn_rec_count`,`vn_play_count`,`fan_speed`,`dynamic_fan_duration`,`volume_level`,`ph_call_duration`,`rp_call_duration`,`va_count`,`va_action_fan_count`,`va_action_volume_count`,`va_action_melnolia_count`,`va_action_other_count`,`music_duration`,`start_location`,`end_location`,`is_synced`,`id`,`address`,`start_timestamp`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds are 1-based and follow the column list. Each nullable boxed value goes through
            // bindNull rather than being unboxed, because unboxing a null would throw
            // NullPointerException.
            @Override
            public void bind(SupportSQLiteStatement statement, BluSession entity) {
                // A session with no end yet stores NULL here, which keeps it out of
                // getTriggerRideStats, since that query filters on end_timestamp IS NOT NULL.
                if (entity.getEndTimestamp() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getEndTimestamp());
                }
                if (entity.getStartBattery() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getStartBattery());
                }
                if (entity.getEndBattery() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getEndBattery());
                }
                if (entity.getDistance() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getDistance());
                }
                if (entity.getSpeedAvg() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSpeedAvg());
                }
                if (entity.getSpeedMax() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getSpeedMax());
                }
                if (entity.getPhCallInCount() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getPhCallInCount());
                }
                if (entity.getPhCallActiveCount() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getPhCallActiveCount());
                }
                if (entity.getPhCallMissedCount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getPhCallMissedCount());
                }
                if (entity.getWaMsgCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getWaMsgCount());
                }
                if (entity.getWaMsgReplyCount() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getWaMsgReplyCount());
                }
                if (entity.getWaMsgReplyLocCount() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getWaMsgReplyLocCount());
                }
                if (entity.getVnOtherCount() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getVnOtherCount());
                }
                if (entity.getVnRecCount() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getVnRecCount());
                }
                if (entity.getVnPlayCount() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getVnPlayCount());
                }
                // The fan-speed array is stored as a single text column through the shared type
                // converter, and a null from the converter becomes SQL NULL.
                final String _tmp = DayRideStats.TypeConverter.arrayLongToString(entity.getFanSpeed());
                if (_tmp == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, _tmp);
                }
                if (entity.getDynamicFanDuration() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getDynamicFanDuration());
                }
                // The volume-level array goes through the same converter as fan speed and is
                // stored as text in column 18.
                final String _tmp_1 = DayRideStats.TypeConverter.arrayLongToString(entity.getVolumeLevel());
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, _tmp_1);
                }
                if (entity.getPhCallDuration() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getPhCallDuration());
                }
                if (entity.getRpCallDuration() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getRpCallDuration());
                }
                if (entity.getVaCount() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getVaCount());
                }
                if (entity.getVaActionFanCount() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getVaActionFanCount());
                }
                if (entity.getVaActionVolumeCount() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getVaActionVolumeCount());
                }
                if (entity.getVaActionMelnoliaCount() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getVaActionMelnoliaCount());
                }
                if (entity.getVaActionOtherCount() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getVaActionOtherCount());
                }
                if (entity.getMusicDuration() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getMusicDuration());
                }
                if (entity.getStartLocation() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getStartLocation());
                }
                if (entity.getEndLocation() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getEndLocation());
                }
                // Stores the three states of the flag as NULL when unknown, 1 when true and 0 when
                // false, so is_synced can hold NULL as well as 0 and 1.
                final Integer _tmp_2 = entity.isSynced() == null ? null : (entity.isSynced() ? 1 : 0);
                if (_tmp_2 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, _tmp_2);
                }
                // The id is text and is both the match key for updateAdapter and the value
                // compared by the three shared statements.
                if (entity.getId() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getId());
                }
                if (entity.getAddress() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getAddress());
                }
                // Bound with no null check, so every stored row has a start timestamp; the stats
                // query divides it by 1000, treating it as epoch milliseconds.
                statement.bindLong(32, entity.getStartTimeStamp());
                // Stored as 0 or 1; the stats query keeps only temporary = 0, so a row saved with
                // temporary true is left out of every total and maximum.
                final int _tmp_3 = entity.getTemporary() ? 1 : 0;
                statement.bindLong(33, _tmp_3);
            }
        };
        this.replaceAdapter = new EntityInsertionAdapter<BluSession>(database) {
            @Override
            public String createQuery() {
                // Names the same 33 columns in the same order as insertAdapter, which is why its
                // bind method is identical; changing one adapter without the other would put
                // values in the wrong columns.
                return "INSERT OR REPLACE INTO `blu_session` (`end_timestamp`,`start_battery`,`end_battery`,`distance`,`speed_avg`,`speed_max`,`ph_call_in_count`,`ph_call_active_count`,`ph_call_missed_count`,`wa_msg_count`,`wa_msg_reply_count`,`wa_msg_reply_loc_count`,`vn_other_count`,`vn_rec_count`,`vn_play_count`,`fan_speed`,`dynamic_fan_duration`,`volume_level`,`ph_call_duration`,`rp_call_duration`,`va_count`,`va_action_fan_count`,`va_action_volume_count`,`va_action_melnolia_count`,`va_action_other_count`,`music_duration`,`start_location`,`end_location`,`is_synced`,`id`,`address`,`start_timestamp`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BluSession entity) {
                // Same 33 bindings as insertAdapter; only the conflict clause of the query
                // differs.
                if (entity.getEndTimestamp() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getEndTimestamp());
                }
                if (entity.getStartBattery() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getStartBattery());
                }
                if (entity.getEndBattery() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getEndBattery());
                }
                if (entity.getDistance() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getDistance());
                }
                if (entity.getSpeedAvg() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSpeedAvg());
                }
                if (entity.getSpeedMax() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getSpeedMax());
                }
                if (entity.getPhCallInCount() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getPhCallInCount());
                }
                if (entity.getPhCallActiveCount() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getPhCallActiveCount());
                }
                if (entity.getPhCallMissedCount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getPhCallMissedCount());
                }
                if (entity.getWaMsgCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getWaMsgCount());
                }
                if (entity.getWaMsgReplyCount() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getWaMsgReplyCount());
                }
                if (entity.getWaMsgReplyLocCount() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getWaMsgReplyLocCount());
                }
                if (entity.getVnOtherCount() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getVnOtherCount());
                }
                if (entity.getVnRecCount() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getVnRecCount());
                }
                if (entity.getVnPlayCount() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getVnPlayCount());
                }
                final String _tmp = DayRideStats.TypeConverter.arrayLongToString(entity.getFanSpeed());
                if (_tmp == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, _tmp);
                }
                if (entity.getDynamicFanDuration() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getDynamicFanDuration());
                }
                final String _tmp_1 = DayRideStats.TypeConverter.arrayLongToString(entity.getVolumeLevel());
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, _tmp_1);
                }
                if (entity.getPhCallDuration() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getPhCallDuration());
                }
                if (entity.getRpCallDuration() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getRpCallDuration());
                }
                if (entity.getVaCount() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getVaCount());
                }
                if (entity.getVaActionFanCount() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getVaActionFanCount());
                }
                if (entity.getVaActionVolumeCount() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getVaActionVolumeCount());
                }
                if (entity.getVaActionMelnoliaCount() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getVaActionMelnoliaCount());
                }
                if (entity.getVaActionOtherCount() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getVaActionOtherCount());
                }
                if (entity.getMusicDuration() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getMusicDuration());
                }
                if (entity.getStartLocation() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getStartLocation());
                }
                if (entity.getEndLocation() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getEndLocation());
                }
                final Integer _tmp_2 = entity.isSynced() == null ? null : (entity.isSynced() ? 1 : 0);
                if (_tmp_2 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, _tmp_2);
                }
                if (entity.getId() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getId());
                }
                if (entity.getAddress() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getAddress());
                }
                statement.bindLong(32, entity.getStartTimeStamp());
                final int _tmp_3 = entity.getTemporary() ? 1 : 0;
                statement.bindLong(33, _tmp_3);
            }
        };
        new AtomicBoolean(false);
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BluSession>(database) {
            @Override
            public String createQuery() {
                // The 33 SET placeholders come first and WHERE id = ? is parameter 34, so bind has
                // to fill one more index than the insert adapters.
                return "UPDATE OR ABORT `blu_session` SET `end_timestamp` = ?,`start_battery` = ?,`end_battery` = ?,`distance` = ?,`speed_avg` = ?,`speed_max` = ?,`ph_call_in_count` = ?,`ph_call_active_count` = ?,`ph_call_missed_count` = ?,`wa_msg_count` = ?,`wa_msg_reply_count` = ?,`wa_msg_reply_loc_count` = ?,`vn_other_count` = ?,`vn_rec_count` = ?,`vn_play_count` = ?,`fan_speed` = ?,`dynamic_fan_duration` = ?,`volume_level` = ?,`ph_call_duration` = ?,`rp_call_duration` = ?,`va_count` = ?,`va_action_fan_count` = ?,`va_action_volume_count` = ?,`va_action_melnolia_count` = ?,`va_action_other_count` = ?,`music_duration` = ?,`start_location` = ?,`end_location` = ?,`is_synced` = ?,`id` = ?,`address` = ?,`start_timestamp` = ?,`temporary` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BluSession entity) {
                // Indexes 1 to 33 follow the SET list exactly as in the insert adapters; index 34
                // is bound last as the key.
                if (entity.getEndTimestamp() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getEndTimestamp());
                }
                if (entity.getStartBattery() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getStartBattery());
                }
                if (entity.getEndBattery() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getEndBattery());
                }
                if (entity.getDistance() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getDistance());
                }
                if (entity.getSpeedAvg() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSpeedAvg());
                }
                if (entity.getSpeedMax() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getSpeedMax());
                }
                if (entity.getPhCallInCount() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getPhCallInCount());
                }
                if (entity.getPhCallActiveCount() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getPhCallActiveCount());
                }
                if (entity.getPhCallMissedCount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getPhCallMissedCount());
                }
                if (entity.getWaMsgCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getWaMsgCount());
                }
                if (entity.getWaMsgReplyCount() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getWaMsgReplyCount());
                }
                if (entity.getWaMsgReplyLocCount() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getWaMsgReplyLocCount());
                }
                if (entity.getVnOtherCount() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getVnOtherCount());
                }
                if (entity.getVnRecCount() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getVnRecCount());
                }
                if (entity.getVnPlayCount() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getVnPlayCount());
                }
                final String _tmp = DayRideStats.TypeConverter.arrayLongToString(entity.getFanSpeed());
                if (_tmp == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, _tmp);
                }
                if (entity.getDynamicFanDuration() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getDynamicFanDuration());
                }
                final String _tmp_1 = DayRideStats.TypeConverter.arrayLongToString(entity.getVolumeLevel());
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, _tmp_1);
                }
                if (entity.getPhCallDuration() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getPhCallDuration());
                }
                if (entity.getRpCallDuration() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getRpCallDuration());
                }
                if (entity.getVaCount() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getVaCount());
                }
                if (entity.getVaActionFanCount() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getVaActionFanCount());
                }
                if (entity.getVaActionVolumeCount() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getVaActionVolumeCount());
                }
                if (entity.getVaActionMelnoliaCount() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getVaActionMelnoliaCount());
                }
                if (entity.getVaActionOtherCount() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getVaActionOtherCount());
                }
                if (entity.getMusicDuration() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getMusicDuration());
                }
                if (entity.getStartLocation() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getStartLocation());
                }
                if (entity.getEndLocation() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getEndLocation());
                }
                final Integer _tmp_2 = entity.isSynced() == null ? null : (entity.isSynced() ? 1 : 0);
                if (_tmp_2 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, _tmp_2);
                }
                // Parameter 30 writes the id column to the same value that parameter 34 matches
                // on, so the key itself stays unchanged.
                if (entity.getId() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getId());
                }
                if (entity.getAddress() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getAddress());
                }
                statement.bindLong(32, entity.getStartTimeStamp());
                final int _tmp_3 = entity.getTemporary() ? 1 : 0;
                statement.bindLong(33, _tmp_3);
                // Binds the key for WHERE id = ?; when the entity's id is null, id = NULL is never
                // true in SQL, so the update changes no row.
                if (entity.getId() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getId());
                }
            }
        };
        new AtomicBoolean(false);
        this.updateSyncedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 carries the new flag and parameter 2 the id; the row is picked with
                // LIKE rather than =, so the id string is read as a LIKE pattern.
                return "UPDATE blu_session SET is_synced = ? WHERE id LIKE ?";
            }
        };
        this.updateDistanceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Overwrites the stored distance only; the stats query sums and maximises this
                // column, so a change here shows up in its totals.
                return "UPDATE blu_session SET distance = ? WHERE id LIKE ?";
            }
        };
        this.updateEndTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The CTE gathers timestamps for one session from seven event tables plus
                // blu_session's own end_timestamp, and UNION drops duplicates. ORDER BY DESC LIMIT
                // 1 keeps the latest, which becomes the new end_timestamp. For example, with
                // end_timestamp 1000 and a location row at 1500, the result is 1500. Because the
                // current end is one of the candidates, a non-null end never moves backwards.
                // SQLite sorts NULL lowest, so the end stays NULL only when no table has any
                // timestamp for the session.
                return "WITH timestamps as (SELECT timestamp FROM assistant_actions WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT end_timestamp as timestamp  FROM blu_session  WHERE id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM fan_speeds  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM location  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM misc_events  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM state_transitions  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM surface_clicks  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM volume_levels  WHERE session_id LIKE ?\n" + "ORDER by timestamp DESC LIMIT 1)\n" + "UPDATE blu_session SET end_timestamp = (SELECT timestamps.timestamp from timestamps) WHERE id LIKE ?";
            }
        };
    }

    /**
     * Throws if called on the main thread, via Room's assertNotMainThread, and runs the insert in
     * a transaction that commits only when setTransactionSuccessful is reached.
     */
    @Override
    public long insert(final BluSession entity) {
        final BluSession session = (BluSession) entity;
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Returns the new row id; for a row skipped by OR IGNORE, Room reports -1, so a caller
            // can tell an existing session from a fresh one.
            final long _result = this.insertAdapter.insertAndReturnId(session);
            // Must come after the insert and before endTransaction; if insertAndReturnId throws,
            // this line is skipped and the finally block rolls the transaction back.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Totals and maxima over finished, non-temporary sessions: distances as stored, durations in
     * seconds, the day values taken per local calendar day of start_timestamp.
     */
    @Override
    public Object getTriggerRideStats(Continuation<? super TriggerRideStats> continuation) {
        // The query takes no bind arguments. Durations are divided by 1000 per session before
        // summing, so integer division truncates. For example, sessions of 600000 ms and 900000 ms
        // give 600 and 900 s, totalRideDuration 1500 and maxRideDuration 900. If both start on the
        // same local day with distances 5 and 7, maxDayRideDistance is 12. A session that crosses
        // midnight counts toward its start day. With no qualifying rows, the sums and maxima come
        // back NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT sum(distance) as totalDistance, max(distance) as maxDistance, sum((end_timestamp - start_timestamp) / 1000) as totalRideDuration, max((end_timestamp - start_timestamp) / 1000) as maxRideDuration, (SELECT max(day_distance) FROM (SELECT sum(distance) as day_distance FROM blu_session WHERE end_timestamp IS NOT NULL AND temporary = 0 GROUP BY date((start_timestamp/1000), 'unixepoch', 'localtime'))) as maxDayRideDistance, (SELECT max(day_duration) FROM (SELECT sum((end_timestamp - start_timestamp) / 1000) as day_duration FROM blu_session WHERE end_timestamp IS NOT NULL AND temporary = 0 GROUP BY date((start_timestamp/1000), 'unixepoch', 'localtime'))) as maxDayRideDuration FROM blu_session WHERE end_timestamp IS NOT NULL AND temporary = 0", 0);
        // CoroutinesRoom.execute runs the callable off the caller's thread without a transaction
        // (false) and resumes the continuation with its result. This method returns Object because
        // it is the compiled form of a suspend function, handing back either the result or a
        // suspension marker.
        return CoroutinesRoom.execute(database, false, new TriggerRideStatsCallable(this, _statement), continuation);
    }
}
