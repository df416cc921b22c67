package app.database.dao;

import com.zalnelia.brabetix.model.DayRideStats;
import com.zalnelia.brabetix.model.ridemetric.BluSession;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Maps BluSession objects to the `blu_session` table. Every SQL string here lists the same 33
 * columns in the same order, and each binding step uses that position as its index. Adding,
 * removing or reordering a column means changing the SQL text and every index below together.
 */
final class BluSessionDao_Impl extends BluSessionDao {
    public final l.x.j_2 database;

    public final l.x.e<BluSession> insertAdapter;

    public final l.x.e<BluSession> replaceAdapter;

    public final l.x.d<BluSession> updateAdapter;

    public final l.x.s_2 updateSyncedStatement;

    public final l.x.s_2 updateDistanceStatement;

    public final l.x.s_2 updateEndTimestampStatement;

    public BluSessionDao_Impl(l.x.j_2 database) {
        this.database = database;
        // Writes new rows with INSERT OR IGNORE. If a row conflicts on a unique or primary key,
        // SQLite keeps the existing row and silently drops the new one, so calling this again with
        // the same session leaves the stored values unchanged.
        this.insertAdapter = new l.x.e<BluSession>(database) {
            @Override
            public String b() {
                // The placeholders are numbered 1 to 33 in column order. For example, `fan_speed`
                // is the 16th column, so it is bound at index 16.
                return "INSERT OR IGNORE INTO `blu_session` (`end_timestamp`,`start_battery`,`end_battery`,`distance`,`speed_avg`,`speed_max`,`ph_call_in_count`,`ph_call_active_count`,`ph_call_missed_count`,`wa_msg_count`,`wa_msg_reply_count`,`wa_msg_reply_loc_count`,`vn_other_count`,`vn_rec_count`,`vn_play_count`,`fan_speed`,`dynamic_fan_duration`,`volume_level`,`ph_call_duration`,`rp_call_duration`,`va_count`,`va_action_fan_count`,`va_action_volume_count`,`va_action_melnolia_count`,`va_action_other_count`,`music_duration`,`start_location`,`end_location`,`is_synced`,`id`,`address`,`start_timestamp`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one entity into the statement. Most fields are nullable boxed values, so each
            // one is checked first and bound as SQL NULL when absent. Passing a null wrapper
            // straight to bindLong would throw NullPointerException during unboxing.
            @Override
            public void d(l.z.a.f.f_2 statement, BluSession entity) {
                if (entity.getEndTimestamp() == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindLong(1, entity.getEndTimestamp());
                }
                if (entity.getStartBattery() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindLong(2, entity.getStartBattery());
                }
                if (entity.getEndBattery() == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindLong(3, entity.getEndBattery());
                }
                if (entity.getDistance() == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindLong(4, entity.getDistance());
                }
                if (entity.getSpeedAvg() == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindLong(5, entity.getSpeedAvg());
                }
                if (entity.getSpeedMax() == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindLong(6, entity.getSpeedMax());
                }
                if (entity.getPhCallInCount() == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindLong(7, entity.getPhCallInCount());
                }
                if (entity.getPhCallActiveCount() == null) {
                    statement.f.bindNull(8);
                } else {
                    statement.f.bindLong(8, entity.getPhCallActiveCount());
                }
                if (entity.getPhCallMissedCount() == null) {
                    statement.f.bindNull(9);
                } else {
                    statement.f.bindLong(9, entity.getPhCallMissedCount());
                }
                if (entity.getWaMsgCount() == null) {
                    statement.f.bindNull(10);
                } else {
                    statement.f.bindLong(10, entity.getWaMsgCount());
                }
                if (entity.getWaMsgReplyCount() == null) {
                    statement.f.bindNull(11);
                } else {
                    statement.f.bindLong(11, entity.getWaMsgReplyCount());
                }
                if (entity.getWaMsgReplyLocCount() == null) {
                    statement.f.bindNull(12);
                } else {
                    statement.f.bindLong(12, entity.getWaMsgReplyLocCount());
                }
                if (entity.getVnOtherCount() == null) {
                    statement.f.bindNull(13);
                } else {
                    statement.f.bindLong(13, entity.getVnOtherCount());
                }
                if (entity.getVnRecCount() == null) {
                    statement.f.bindNull(14);
                } else {
                    statement.f.bindLong(14, entity.getVnRecCount());
                }
                if (entity.getVnPlayCount() == null) {
                    statement.f.bindNull(15);
                } else {
                    statement.f.bindLong(15, entity.getVnPlayCount());
                }
                // The fan speed array is stored as a single text column through the shared
                // converter. If the converter returns null, the column gets NULL instead of text.
                final String _tmp = DayRideStats.TypeConverter.arrayLongToString(entity.getFanSpeed());
                if (_tmp == null) {
                    statement.f.bindNull(16);
                } else {
                    statement.f.bindString(16, _tmp);
                }
                if (entity.getDynamicFanDuration() == null) {
                    statement.f.bindNull(17);
                } else {
                    statement.f.bindLong(17, entity.getDynamicFanDuration());
                }
                final String _tmp_1 = DayRideStats.TypeConverter.arrayLongToString(entity.getVolumeLevel());
                if (_tmp_1 == null) {
                    statement.f.bindNull(18);
                } else {
                    statement.f.bindString(18, _tmp_1);
                }
                if (entity.getPhCallDuration() == null) {
                    statement.f.bindNull(19);
                } else {
                    statement.f.bindLong(19, entity.getPhCallDuration());
                }
                if (entity.getRpCallDuration() == null) {
                    statement.f.bindNull(20);
                } else {
                    statement.f.bindLong(20, entity.getRpCallDuration());
                }
                if (entity.getVaCount() == null) {
                    statement.f.bindNull(21);
                } else {
                    statement.f.bindLong(21, entity.getVaCount());
                }
                if (entity.getVaActionFanCount() == null) {
                    statement.f.bindNull(22);
                } else {
                    statement.f.bindLong(22, entity.getVaActionFanCount());
                }
                if (entity.getVaActionVolumeCount() == null) {
                    statement.f.bindNull(23);
                } else {
                    statement.f.bindLong(23, entity.getVaActionVolumeCount());
                }
                if (entity.getVaActionMelnoliaCount() == null) {
                    statement.f.bindNull(24);
                } else {
                    statement.f.bindLong(24, entity.getVaActionMelnoliaCount());
                }
                if (entity.getVaActionOtherCount() == null) {
                    statement.f.bindNull(25);
                } else {
                    statement.f.bindLong(25, entity.getVaActionOtherCount());
                }
                if (entity.getMusicDuration() == null) {
                    statement.f.bindNull(26);
                } else {
                    statement.f.bindLong(26, entity.getMusicDuration());
                }
                // Locations, id and address are text columns, bound with bindString rather than
                // bindLong.
                if (entity.getStartLocation() == null) {
                    statement.f.bindNull(27);
                } else {
                    statement.f.bindString(27, entity.getStartLocation());
                }
                if (entity.getEndLocation() == null) {
                    statement.f.bindNull(28);
                } else {
                    statement.f.bindString(28, entity.getEndLocation());
                }
                // isSynced has three states. Null is stored as NULL, true as 1 and false as 0.
                // Treating a missing value as false would make an unknown sync state look like
                // "not synced".
                final Integer _tmp_2 = entity.isSynced() == null ? null : (entity.isSynced() ? 1 : 0);
                if (_tmp_2 == null) {
                    statement.f.bindNull(29);
                } else {
                    statement.f.bindLong(29, _tmp_2);
                }
                if (entity.getId() == null) {
                    statement.f.bindNull(30);
                } else {
                    statement.f.bindString(30, entity.getId());
                }
                if (entity.getAddress() == null) {
                    statement.f.bindNull(31);
                } else {
                    statement.f.bindString(31, entity.getAddress());
                }
                // `start_timestamp` and `temporary` have no null branch, so these two columns
                // always receive a value. `temporary` is stored as 1 or 0.
                statement.f.bindLong(32, entity.getStartTimeStamp());
                final int _tmp_3 = entity.getTemporary() ? 1 : 0;
                statement.f.bindLong(33, _tmp_3);
            }
        };
        // Same column list and binding as the insert adapter, but with INSERT OR REPLACE. When a
        // row conflicts on a unique or primary key, SQLite deletes the old row and inserts this
        // one, so every column takes the new entity's value, including NULLs.
        this.replaceAdapter = new l.x.e<BluSession>(database) {
            @Override
            public String b() {
                // Any index change made in the insert adapter's SQL and bindings has to be made
                // here too, or the two writers will store different columns.
                return "INSERT OR REPLACE INTO `blu_session` (`end_timestamp`,`start_battery`,`end_battery`,`distance`,`speed_avg`,`speed_max`,`ph_call_in_count`,`ph_call_active_count`,`ph_call_missed_count`,`wa_msg_count`,`wa_msg_reply_count`,`wa_msg_reply_loc_count`,`vn_other_count`,`vn_rec_count`,`vn_play_count`,`fan_speed`,`dynamic_fan_duration`,`volume_level`,`ph_call_duration`,`rp_call_duration`,`va_count`,`va_action_fan_count`,`va_action_volume_count`,`va_action_melnolia_count`,`va_action_other_count`,`music_duration`,`start_location`,`end_location`,`is_synced`,`id`,`address`,`start_timestamp`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(l.z.a.f.f_2 statement, BluSession entity) {
                if (entity.getEndTimestamp() == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindLong(1, entity.getEndTimestamp());
                }
                if (entity.getStartBattery() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindLong(2, entity.getStartBattery());
                }
                if (entity.getEndBattery() == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindLong(3, entity.getEndBattery());
                }
                if (entity.getDistance() == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindLong(4, entity.getDistance());
                }
                if (entity.getSpeedAvg() == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindLong(5, entity.getSpeedAvg());
                }
                if (entity.getSpeedMax() == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindLong(6, entity.getSpeedMax());
                }
                if (entity.getPhCallInCount() == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindLong(7, entity.getPhCallInCount());
                }
                if (entity.getPhCallActiveCount() == null) {
                    statement.f.bindNull(8);
                } else {
                    statement.f.bindLong(8, entity.getPhCallActiveCount());
                }
                if (entity.getPhCallMissedCount() == null) {
                    statement.f.bindNull(9);
                } else {
                    statement.f.bindLong(9, entity.getPhCallMissedCount());
                }
                if (entity.getWaMsgCount() == null) {
                    statement.f.bindNull(10);
                } else {
                    statement.f.bindLong(10, entity.getWaMsgCount());
                }
                if (entity.getWaMsgReplyCount() == null) {
                    statement.f.bindNull(11);
                } else {
                    statement.f.bindLong(11, entity.getWaMsgReplyCount());
                }
                if (entity.getWaMsgReplyLocCount() == null) {
                    statement.f.bindNull(12);
                } else {
                    statement.f.bindLong(12, entity.getWaMsgReplyLocCount());
                }
                if (entity.getVnOtherCount() == null) {
                    statement.f.bindNull(13);
                } else {
                    statement.f.bindLong(13, entity.getVnOtherCount());
                }
                if (entity.getVnRecCount() == null) {
                    statement.f.bindNull(14);
                } else {
                    statement.f.bindLong(14, entity.getVnRecCount());
                }
                if (entity.getVnPlayCount() == null) {
                    statement.f.bindNull(15);
                } else {
                    statement.f.bindLong(15, entity.getVnPlayCount());
                }
                final String _tmp = DayRideStats.TypeConverter.arrayLongToString(entity.getFanSpeed());
                if (_tmp == null) {
                    statement.f.bindNull(16);
                } else {
                    statement.f.bindString(16, _tmp);
                }
                if (entity.getDynamicFanDuration() == null) {
                    statement.f.bindNull(17);
                } else {
                    statement.f.bindLong(17, entity.getDynamicFanDuration());
                }
                final String _tmp_1 = DayRideStats.TypeConverter.arrayLongToString(entity.getVolumeLevel());
                if (_tmp_1 == null) {
                    statement.f.bindNull(18);
                } else {
                    statement.f.bindString(18, _tmp_1);
                }
                if (entity.getPhCallDuration() == null) {
                    statement.f.bindNull(19);
                } else {
                    statement.f.bindLong(19, entity.getPhCallDuration());
                }
                if (entity.getRpCallDuration() == null) {
                    statement.f.bindNull(20);
                } else {
                    statement.f.bindLong(20, entity.getRpCallDuration());
                }
                if (entity.getVaCount() == null) {
                    statement.f.bindNull(21);
                } else {
                    statement.f.bindLong(21, entity.getVaCount());
                }
                if (entity.getVaActionFanCount() == null) {
                    statement.f.bindNull(22);
                } else {
                    statement.f.bindLong(22, entity.getVaActionFanCount());
                }
                if (entity.getVaActionVolumeCount() == null) {
                    statement.f.bindNull(23);
                } else {
                    statement.f.bindLong(23, entity.getVaActionVolumeCount());
                }
                if (entity.getVaActionMelnoliaCount() == null) {
                    statement.f.bindNull(24);
                } else {
                    statement.f.bindLong(24, entity.getVaActionMelnoliaCount());
                }
                if (entity.getVaActionOtherCount() == null) {
                    statement.f.bindNull(25);
                } else {
                    statement.f.bindLong(25, entity.getVaActionOtherCount());
                }
                if (entity.getMusicDuration() == null) {
                    statement.f.bindNull(26);
                } else {
                    statement.f.bindLong(26, entity.getMusicDuration());
                }
                if (entity.getStartLocation() == null) {
                    statement.f.bindNull(27);
                } else {
                    statement.f.bindString(27, entity.getStartLocation());
                }
                if (entity.getEndLocation() == null) {
                    statement.f.bindNull(28);
                } else {
                    statement.f.bindString(28, entity.getEndLocation());
                }
                final Integer _tmp_2 = entity.isSynced() == null ? null : (entity.isSynced() ? 1 : 0);
                if (_tmp_2 == null) {
                    statement.f.bindNull(29);
                } else {
                    statement.f.bindLong(29, _tmp_2);
                }
                if (entity.getId() == null) {
                    statement.f.bindNull(30);
                } else {
                    statement.f.bindString(30, entity.getId());
                }
                if (entity.getAddress() == null) {
                    statement.f.bindNull(31);
                } else {
                    statement.f.bindString(31, entity.getAddress());
                }
                // As in the insert adapter, start timestamp and temporary are bound
                // unconditionally at 32 and 33.
                statement.f.bindLong(32, entity.getStartTimeStamp());
                final int _tmp_3 = entity.getTemporary() ? 1 : 0;
                statement.f.bindLong(33, _tmp_3);
            }
        };
        new AtomicBoolean(false);
        // Updates a whole row, matched by id. UPDATE OR ABORT stops the statement on a constraint
        // violation and undoes that statement's changes.
        this.updateAdapter = new l.x.d<BluSession>(database) {
            @Override
            public String b() {
                // This has 34 placeholders. The first 33 are the new column values in the same
                // order as the inserts. The 34th is the id in the WHERE clause.
                return "UPDATE OR ABORT `blu_session` SET `end_timestamp` = ?,`start_battery` = ?,`end_battery` = ?,`distance` = ?,`speed_avg` = ?,`speed_max` = ?,`ph_call_in_count` = ?,`ph_call_active_count` = ?,`ph_call_missed_count` = ?,`wa_msg_count` = ?,`wa_msg_reply_count` = ?,`wa_msg_reply_loc_count` = ?,`vn_other_count` = ?,`vn_rec_count` = ?,`vn_play_count` = ?,`fan_speed` = ?,`dynamic_fan_duration` = ?,`volume_level` = ?,`ph_call_duration` = ?,`rp_call_duration` = ?,`va_count` = ?,`va_action_fan_count` = ?,`va_action_volume_count` = ?,`va_action_melnolia_count` = ?,`va_action_other_count` = ?,`music_duration` = ?,`start_location` = ?,`end_location` = ?,`is_synced` = ?,`id` = ?,`address` = ?,`start_timestamp` = ?,`temporary` = ? WHERE `id` = ?";
            }

            @Override
            public void d(l.z.a.f.f_2 statement, BluSession entity) {
                if (entity.getEndTimestamp() == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindLong(1, entity.getEndTimestamp());
                }
                if (entity.getStartBattery() == null) {
                    statement.f.bindNull(2);
                } else {
                    statement.f.bindLong(2, entity.getStartBattery());
                }
                if (entity.getEndBattery() == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindLong(3, entity.getEndBattery());
                }
                if (entity.getDistance() == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindLong(4, entity.getDistance());
                }
                if (entity.getSpeedAvg() == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindLong(5, entity.getSpeedAvg());
                }
                if (entity.getSpeedMax() == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindLong(6, entity.getSpeedMax());
                }
                if (entity.getPhCallInCount() == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindLong(7, entity.getPhCallInCount());
                }
                if (entity.getPhCallActiveCount() == null) {
                    statement.f.bindNull(8);
                } else {
                    statement.f.bindLong(8, entity.getPhCallActiveCount());
                }
                if (entity.getPhCallMissedCount() == null) {
                    statement.f.bindNull(9);
                } else {
                    statement.f.bindLong(9, entity.getPhCallMissedCount());
                }
                if (entity.getWaMsgCount() == null) {
                    statement.f.bindNull(10);
                } else {
                    statement.f.bindLong(10, entity.getWaMsgCount());
                }
                if (entity.getWaMsgReplyCount() == null) {
                    statement.f.bindNull(11);
                } else {
                    statement.f.bindLong(11, entity.getWaMsgReplyCount());
                }
                if (entity.getWaMsgReplyLocCount() == null) {
                    statement.f.bindNull(12);
                } else {
                    statement.f.bindLong(12, entity.getWaMsgReplyLocCount());
                }
                if (entity.getVnOtherCount() == null) {
                    statement.f.bindNull(13);
                } else {
                    statement.f.bindLong(13, entity.getVnOtherCount());
                }
                if (entity.getVnRecCount() == null) {
                    statement.f.bindNull(14);
                } else {
                    statement.f.bindLong(14, entity.getVnRecCount());
                }
                if (entity.getVnPlayCount() == null) {
                    statement.f.bindNull(15);
                } else {
                    statement.f.bindLong(15, entity.getVnPlayCount());
                }
                final String _tmp = DayRideStats.TypeConverter.arrayLongToString(entity.getFanSpeed());
                if (_tmp == null) {
                    statement.f.bindNull(16);
                } else {
                    statement.f.bindString(16, _tmp);
                }
                if (entity.getDynamicFanDuration() == null) {
                    statement.f.bindNull(17);
                } else {
                    statement.f.bindLong(17, entity.getDynamicFanDuration());
                }
                final String _tmp_1 = DayRideStats.TypeConverter.arrayLongToString(entity.getVolumeLevel());
                if (_tmp_1 == null) {
                    statement.f.bindNull(18);
                } else {
                    statement.f.bindString(18, _tmp_1);
                }
                if (entity.getPhCallDuration() == null) {
                    statement.f.bindNull(19);
                } else {
                    statement.f.bindLong(19, entity.getPhCallDuration());
                }
                if (entity.getRpCallDuration() == null) {
                    statement.f.bindNull(20);
                } else {
                    statement.f.bindLong(20, entity.getRpCallDuration());
                }
                if (entity.getVaCount() == null) {
                    statement.f.bindNull(21);
                } else {
                    statement.f.bindLong(21, entity.getVaCount());
                }
                if (entity.getVaActionFanCount() == null) {
                    statement.f.bindNull(22);
                } else {
                    statement.f.bindLong(22, entity.getVaActionFanCount());
                }
                if (entity.getVaActionVolumeCount() == null) {
                    statement.f.bindNull(23);
                } else {
                    statement.f.bindLong(23, entity.getVaActionVolumeCount());
                }
                if (entity.getVaActionMelnoliaCount() == null) {
                    statement.f.bindNull(24);
                } else {
                    statement.f.bindLong(24, entity.getVaActionMelnoliaCount());
                }
                if (entity.getVaActionOtherCount() == null) {
                    statement.f.bindNull(25);
                } else {
                    statement.f.bindLong(25, entity.getVaActionOtherCount());
                }
                if (entity.getMusicDuration() == null) {
                    statement.f.bindNull(26);
                } else {
                    statement.f.bindLong(26, entity.getMusicDuration());
                }
                if (entity.getStartLocation() == null) {
                    statement.f.bindNull(27);
                } else {
                    statement.f.bindString(27, entity.getStartLocation());
                }
                if (entity.getEndLocation() == null) {
                    statement.f.bindNull(28);
                } else {
                    statement.f.bindString(28, entity.getEndLocation());
                }
                // Same three-state mapping for isSynced as in the inserts.
                final Integer _tmp_2 = entity.isSynced() == null ? null : (entity.isSynced() ? 1 : 0);
                if (_tmp_2 == null) {
                    statement.f.bindNull(29);
                } else {
                    statement.f.bindLong(29, _tmp_2);
                }
                if (entity.getId() == null) {
                    statement.f.bindNull(30);
                } else {
                    statement.f.bindString(30, entity.getId());
                }
                if (entity.getAddress() == null) {
                    statement.f.bindNull(31);
                } else {
                    statement.f.bindString(31, entity.getAddress());
                }
                statement.f.bindLong(32, entity.getStartTimeStamp());
                final int _tmp_3 = entity.getTemporary() ? 1 : 0;
                statement.f.bindLong(33, _tmp_3);
                // The id is bound a second time, for the WHERE clause. Position 30 writes the id
                // and position 34 finds the row, so the row keeps its id. If the id is null, `id =
                // NULL` matches no row, and nothing is updated.
                if (entity.getId() == null) {
                    statement.f.bindNull(34);
                } else {
                    statement.f.bindString(34, entity.getId());
                }
            }
        };
        new AtomicBoolean(false);
        // Sets only `is_synced` for the matching sessions. Placeholder 1 is the new flag and
        // placeholder 2 is the id. The id is compared with LIKE rather than `=`. In the bound
        // value, '%' and '_' act as wildcards, and SQLite's LIKE ignores ASCII case, so one call
        // can change more than one row.
        this.updateSyncedStatement = new l.x.s_2(database) {
            @Override
            public String b() {
                return "UPDATE blu_session SET is_synced = ? WHERE id LIKE ?";
            }
        };
        // Sets only `distance`. Placeholder 1 is the new distance and placeholder 2 is the id,
        // which is matched with LIKE, the same pattern rules as above.
        this.updateDistanceStatement = new l.x.s_2(database) {
            @Override
            public String b() {
                return "UPDATE blu_session SET distance = ? WHERE id LIKE ?";
            }
        };
        // Moves a session's `end_timestamp` to the latest timestamp recorded for it in any of the
        // listed tables.
        this.updateEndTimestampStatement = new l.x.s_2(database) {
            @Override
            public String b() {
                // There are nine placeholders. Positions 1 to 8 filter each source table by
                // session. Position 9 picks the `blu_session` row to update. The CTE also includes
                // the session's current `end_timestamp`, so the result is never earlier than the
                // stored value. For example, events at 1000 and 1500 with a stored end of 1200
                // give 1500; events only at 900 keep 1200. UNION removes duplicate timestamps
                // before sorting. SQLite places NULLs last in a DESC sort, so a NULL stored end is
                // replaced by the latest event, and stays NULL only when no table has a timestamp.
                // If position 9 is bound to a different value than positions 1 to 8, one session's
                // events can set another session's end time.
                return "WITH timestamps as (SELECT timestamp FROM assistant_actions WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT end_timestamp as timestamp  FROM blu_session  WHERE id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM fan_speeds  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM location  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM misc_events  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM state_transitions  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM surface_clicks  WHERE session_id LIKE ?\n" + "UNION\n" + "SELECT timestamp FROM volume_levels  WHERE session_id LIKE ?\n" + "ORDER by timestamp DESC LIMIT 1)\n" + "UPDATE blu_session SET end_timestamp = (SELECT timestamps.timestamp from timestamps) WHERE id LIKE ?";
            }
        };
    }

    /**
     * Inserts one session through the OR IGNORE adapter.
     */
    @Override
    public long insert(final Object entity) {
        // The cast happens before any database call, so a non-BluSession argument throws
        // ClassCastException and never reaches the database.
        final BluSession session = (BluSession) entity;
        this.database.b();
        this.database.c();
        // `l()` runs only after `f` returns normally. `g()` in the finally block runs on both
        // success and exception. That keeps the calls paired even when the insert throws.
        try {
            // The value returned here is passed back to the caller unchanged.
            final long _result = this.insertAdapter.f(session);
            this.database.l();
            return _result;
        } finally {
            this.database.g();
        }
    }
}
