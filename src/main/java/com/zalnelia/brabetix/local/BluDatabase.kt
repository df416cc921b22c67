/*
 * Defines the app's Room database at schema version 7 and hands out one shared instance of it,
 * plus accessors for each DAO. getInstance builds the database lazily under a lock and registers a
 * chain of handwritten migrations that carries an older file up to version 7. It also registers a
 * callback that installs SQL triggers on a fresh install. Much of the per-session bookkeeping runs
 * inside SQLite: insert triggers close the previous fan, volume or state row by writing its
 * duration. Setting a session's end_timestamp either deletes a short session or fills its summary
 * columns from the child tables. The trigger text appears three times, in the callback and in the
 * 5-to-6 and 6-to-7 migrations, and the copies must stay identical.
 */
package com.zalnelia.brabetix.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.dao.AssistantActionTimestamp as AssistantActionDao
import app.database.dao.FanSpeedTimestamp as FanSpeedDao
import app.brabetix.store.FeedbackCache as FeedbackDao
import app.database.dao.LocationTimestamp as LocationDao
import app.database.dao.MiscellaneousEventTimestamp as MiscEventDao
import app.cache.referral.RewardCache as RewardDao
import app.database.dao.StateTransitionTimestamp as StateTransitionDao
import app.brabetix.store.TipCache as TipsDao
import app.brabetix.store.TriggerCache as TriggerDao
import app.cache.notification.AppNotificationCache as NotificationDao
import app.cache.notification.VoiceNoteNotificationCache as VoiceNotificationDao
import app.database.dao.BluSessionTimestamp as SessionDao
import app.database.dao.BelleLinStatsTimestamp as BelleLinStatsDao
import app.database.dao.VoiceNoteTimestamp as VoiceNoteDao
import app.cache.weather.WeatherCache as WeatherDao
import app.database.dao.VolumeLevelTimestamp as VolumeLevelDao
import app.brabetix.store.FeedbackCache
import app.brabetix.store.TipCache
import app.brabetix.store.TriggerCache
import app.cache.notification.AppNotificationCache
import app.cache.notification.VoiceNoteNotificationCache
import app.cache.referral.RewardCache
import app.cache.weather.WeatherCache
import app.database.dao.AssistantActionTimestamp
import app.database.dao.BluSessionTimestamp
import app.database.dao.BelleLinStatsTimestamp
import app.database.dao.FanSpeedTimestamp
import app.database.dao.LocationTimestamp
import app.database.dao.MiscellaneousEventTimestamp
import app.database.dao.StateTransitionTimestamp
import app.database.dao.SurfaceClickTimestamp
import app.database.dao.VoiceNoteTimestamp
import app.database.dao.VolumeLevelTimestamp

/**
 * Room creates tables from this entity list on a fresh install, and after an upgrade it checks the
 * migrated tables against the same list. Each CREATE TABLE in the migrations must therefore
 * produce exactly the columns, types, nullability and keys of the matching entity, or opening the
 * database fails. version must equal the end version of the last registered migration. No
 * destructive fallback is configured, so raising it needs a new Migration ending at the new
 * number; autoMigrations is empty, so every schema step is written by hand.
 */
@Database(
    entities =
    arrayOf(
        VoiceNoteNotificationCache::class,
        AppNotificationCache::class,
        FeedbackCache::class,
        TipCache::class,
        BluSessionTimestamp::class,
        StateTransitionTimestamp::class,
        SurfaceClickTimestamp::class,
        VolumeLevelTimestamp::class,
        FanSpeedTimestamp::class,
        AssistantActionTimestamp::class,
        BelleLinStatsTimestamp::class,
        LocationTimestamp::class,
        MiscellaneousEventTimestamp::class,
        VoiceNoteTimestamp::class,
        WeatherCache::class,
        TriggerCache::class,
        RewardCache::class
    ),
    autoMigrations = [],
    version = 7
)
/**
 * BluDatabase_Impl is the concrete subclass that Room loads by name; it holds the DAO getters' bodies.
 */
abstract class BluDatabase : RoomDatabase() {

    /**
     * Room generates each of these bodies. The return type is whatever class the import alias at
     * the top of the file names, so changing an alias changes what the getter returns.
     */
    abstract fun voiceNotificationDao(): VoiceNotificationDao
    abstract fun notificationDao(): NotificationDao
    abstract fun assistantActionDao(): AssistantActionDao
    abstract fun miscEventDao(): MiscEventDao
    abstract fun fanSpeedDao(): FanSpeedDao
    abstract fun belleLinStatsDao(): BelleLinStatsDao
    abstract fun stateTransitionDao(): StateTransitionDao
    abstract fun locationDao(): LocationDao
    abstract fun sessionDao(): SessionDao
    abstract fun feedbackDao(): FeedbackDao
    abstract fun tipsDao(): TipsDao
    abstract fun voiceNoteDao(): VoiceNoteDao
    abstract fun weatherDao(): WeatherDao
    abstract fun triggerDao(): TriggerDao
    abstract fun rewardDao(): RewardDao
    abstract fun volumeLevelDao(): VolumeLevelDao
    /**
     * Unlike the getters above it, this one names its return type directly rather than through an
     * alias.
     */
    abstract fun surfaceClickDao(): SurfaceClickTimestamp
    /**
     * The property has no backing field: every read calls feedbackDao() again and returns whatever
     * that generated getter returns.
     */
    val feedbackCache get() = feedbackDao()
    /**
     * tipDao and tipsDao reach the same getter, so callers may use either name.
     */
    fun tipDao() = tipsDao()
    // The names the DI module reads the DAOs by.
    fun referralRewardDao() = rewardDao()
    /**
     * Each forwarder below only calls the abstract getter it names and adds no caching or logic.
     * Renaming an abstract getter means updating its forwarder, or the DI module loses the name it
     * reads.
     */
    fun appNotificationsDao() = notificationDao()
    fun appVoiceNotificationsDao() = voiceNotificationDao()
    fun bluSessionDao() = sessionDao()
    fun stateTransitionsDao() = stateTransitionDao()
    fun fanSpeedsDao() = fanSpeedDao()
    fun miscellaneousEventsDao() = miscEventDao()
    fun surfaceClicksDao() = surfaceClickDao()
    fun volumeLevelsDao() = volumeLevelDao()
    fun assistantActionsDao() = assistantActionDao()

    /**
     * The companion's property initializers all run when the class is first loaded. The migration
     * vals are therefore ready by the time getInstance reads them, even though they are declared
     * below it.
     */
    companion object {
        // The name the Java DI module reaches the companion by.
        @JvmField val companion: Companion = this
        // lateinit avoids a nullable type. The field is written only inside getInstance and read
        // only after the isInitialized check there, so it is never read while unset.
        private lateinit var INSTANCE: BluDatabase
        // @Synchronized on a companion function locks on the companion object. Two threads calling
        // at once cannot both see the field unset and build two databases. Every call takes the
        // lock, even after the instance exists.
        @Synchronized
        fun getInstance(context: Context): BluDatabase {
            // Only the first call builds the database. Later calls return the stored instance and
            // ignore their context argument.
            if (!::INSTANCE.isInitialized) {
                // applicationContext keeps the database from holding an Activity or Service alive,
                // and the fixed file name makes every call refer to the same file. build() does
                // not open the file; Room opens it on first use, and that is when the migrations
                // or the create callback run. Room chains the registered migrations by their start
                // and end versions: a file at version 3 runs 3-to-4, 4-to-5, 5-to-6 and 6-to-7 in
                // turn. A file with no path to 7 fails to open.
                INSTANCE =
                    Room.databaseBuilder(
                        context.applicationContext,
                        BluDatabase::class.java,
                        "_main"
                    )
                        .addMigrations(
                            migration1To2,
                            migration2To3,
                            migration3To4,
                            migration4To5,
                            migration5To6,
                            migration6To7,
                        )
                        .addCallback(TriggerCallback())
                        .build()
            }
            // Returns the same object on every call for the life of the process.
            return INSTANCE
        }

        // Rebuilds _voice_note to add isDeleted, isMuted and a text primary key id. It goes
        // through a copy table because SQLite's ALTER TABLE cannot add a primary-key column to an
        // existing table.
        private val migration1To2 = object : Migration(1, 2) {
            // The upgrade runs inside a transaction opened by the SQLite open helper. If any
            // statement throws, the copy, drop and reinsert are all rolled back together and the
            // file stays at version 1.
            override fun migrate(database: SupportSQLiteDatabase) {
                // CREATE TABLE ... AS SELECT copies the rows and column names but none of the
                // constraints or keys. The copy only has to survive until the final drop in this
                // method.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_voice_note_temp` AS SELECT * from _voice_note")
                // The old table must be gone before the new definition runs. Otherwise CREATE
                // TABLE IF NOT EXISTS would keep the old columns and the reinsert would not fit.
                database.execSQL("DROP TABLE IF EXISTS _voice_note")
                // The column order here is what the following INSERT ... SELECT relies on, because
                // that insert lists no target columns and fills them by position.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS " +
                            "`_voice_note` (`fileName` TEXT NOT NULL, " +
                            "`latitude` REAL NOT NULL, " +
                            "`longitude` REAL NOT NULL, " +
                            "`timeStamp` INTEGER NOT NULL, " +
                            "`userName` TEXT NOT NULL, " +
                            "`email` TEXT NOT NULL, " +
                            "`isDeleted` INTEGER NOT NULL, " +
                            "`isMuted` INTEGER NOT NULL, " +
                            "`id` TEXT NOT NULL, PRIMARY KEY(`id`))"
                )
                // Values map by position: the six old columns, then 0 for isDeleted, 0 for
                // isMuted, and an id made by appending last_insert_rowid() as text to timeStamp.
                // For a row with timeStamp 1000 where last_insert_rowid() yields 4, the id is the
                // text 10004. Two copied rows that produce the same id violate the primary key,
                // which aborts the statement and rolls back the whole migration.
                database.execSQL(
                    "INSERT INTO `_voice_note` SELECT `fileName`, `latitude`, " +
                            "`longitude`, `timeStamp`, `userName`, `email`, 0, 0, `timeStamp` || " +
                            "last_insert_rowid() FROM `_voice_note_temp`"
                )
                // Drops the copy once its rows are in the rebuilt table.
                database.execSQL("DROP TABLE IF EXISTS `_voice_note_temp`")
            }
        }
        // Adds a blu_session table keyed by start_time. The next migration drops this table and
        // creates a differently shaped blu_session, so rows written to it while the file is at
        // version 3 do not carry forward.
        private val migration2To3 = object : Migration(2, 3) {
            // Only adds a table and touches no existing data.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Most columns here are nullable. The counters marked NOT NULL have no DEFAULT, so
                // every insert has to supply them.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `blu_session` " +
                            "(`device_mac_address` TEXT, `start_time` INTEGER," +
                            " `end_time` INTEGER, `start_battery` INTEGER, " +
                            "`end_battery` INTEGER, `distance` INTEGER, " +
                            "`avg_speed` INTEGER, `max_speed` INTEGER, " +
                            "`ble_reconnect_count` INTEGER NOT NULL, " +
                            "`phone_accepted` INTEGER NOT NULL, " +
                            "`phone_missed` INTEGER NOT NULL, " +
                            "`phone_rejected` INTEGER NOT NULL, " +
                            "`whatsapp_received` INTEGER NOT NULL, " +
                            "`whatsapp_respond` INTEGER NOT NULL, " +
                            "`whatsapp_respond_location` INTEGER NOT NULL, " +
                            "`voice_notes_recorded` INTEGER NOT NULL, " +
                            "`voice_notes_played` INTEGER NOT NULL, " +
                            "`analytic_pushed` INTEGER NOT NULL, PRIMARY KEY(`start_time`))"
                )
            }
        }
        // Replaces the start_time-keyed blu_session with the text-id layout and creates the
        // per-session child tables. It drops the table first because the new CREATE uses IF NOT
        // EXISTS and would otherwise leave the old layout in place.
        private val migration3To4 = object : Migration(3, 4) {
            // SQLite does not check that a table named in REFERENCES exists when a table is
            // created. The child tables' foreign keys are resolved when rows are written, not
            // here.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `blu_session`")
                // Blu_devices, Events and Pillions exist only between versions 4 and 5; the next
                // migration drops all three.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Blu_devices` (`mac_address` TEXT NOT NULL, `device_name` TEXT NOT NULL, `user_id` TEXT NOT NULL, `email_id` TEXT NOT NULL, `device_info` TEXT, `is_device_connected` INTEGER, `last_connected_time` INTEGER, `token` TEXT, `app_version` TEXT, `android_version` TEXT, PRIMARY KEY(`mac_address`))")
                // With AUTOINCREMENT, SQLite records the highest id it has handed out, so ids are
                // not reused after rows are deleted.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `type` TEXT NOT NULL, `description` TEXT NOT NULL, `time` TEXT NOT NULL, `date` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `Pillions` (`name` TEXT NOT NULL, `macAddress` TEXT NOT NULL, `lastConnectedTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))")
                // On a file that ran the first migration this table already exists, and IF NOT
                // EXISTS makes the statement do nothing. It creates the table only where none
                // exists.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_voice_note` (`fileName` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `userName` TEXT NOT NULL, `email` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // blu_session is keyed by the text id; besides it, only start_timestamp, address
                // and temporary are required. end_timestamp and all summary columns are nullable,
                // so a session row can be inserted when it starts and filled in when it ends.
                database.execSQL("CREATE TABLE IF NOT EXISTS `blu_session` (`end_timestamp` INTEGER, `start_battery` INTEGER, `end_battery` INTEGER, `distance` INTEGER, `speed_avg` INTEGER, `speed_max` INTEGER, `ph_call_in_count` INTEGER, `ph_call_active_count` INTEGER, `ph_call_missed_count` INTEGER, `wa_msg_count` INTEGER, `wa_msg_reply_count` INTEGER, `wa_msg_reply_loc_count` INTEGER, `vn_other_count` INTEGER, `vn_rec_count` INTEGER, `vn_play_count` INTEGER, `fan_speed` TEXT, `dynamic_fan_duration` INTEGER, `volume_level` TEXT, `ph_call_duration` INTEGER, `rp_call_duration` INTEGER, `va_count` INTEGER, `va_action_fan_count` INTEGER, `va_action_volume_count` INTEGER, `va_action_melnolia_count` INTEGER, `va_action_other_count` INTEGER, `music_duration` INTEGER, `start_location` TEXT, `end_location` TEXT, `is_synced` INTEGER, `id` TEXT NOT NULL, `address` TEXT NOT NULL, `start_timestamp` INTEGER NOT NULL, `temporary` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Each child table from here on references blu_session(id) with ON DELETE CASCADE,
                // so deleting a session removes its rows wherever foreign keys are enforced. In
                // this table duration has TEXT affinity, so integers the triggers write are stored
                // as text. sum() converts them back to numbers when the summary columns are built.
                database.execSQL("CREATE TABLE IF NOT EXISTS `state_transitions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `state` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `duration` TEXT, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // duration is left NULL on insert. The insert trigger fills it when the session's
                // next row arrives, and the end-of-session trigger fills it for the last row.
                database.execSQL("CREATE TABLE IF NOT EXISTS `fan_speeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `speed` INTEGER NOT NULL, `battery` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Each row's speed feeds speed_avg and speed_max. The earliest and latest rows by
                // timestamp give start_location and end_location.
                database.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `lat` REAL NOT NULL, `long` REAL NOT NULL, `speed` REAL NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // event holds the strings the summary trigger counts, such as wa_msg_read or
                // vr_record. An event stored under any other string is kept but never counted.
                database.execSQL("CREATE TABLE IF NOT EXISTS `misc_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `event` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // None of the triggers in this file read this table.
                database.execSQL("CREATE TABLE IF NOT EXISTS `surface_clicks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `click` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Mirrors fan_speeds: level replaces speed, and duration is filled by the same
                // kind of trigger.
                database.execSQL("CREATE TABLE IF NOT EXISTS `volume_levels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `level` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The summary trigger counts rows by matching action against fixed strings such as
                // fan_control and volume_control.
                database.execSQL("CREATE TABLE IF NOT EXISTS `assistant_actions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `action` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // This table has no foreign key, unlike the other session tables, so its rows are
                // not removed when a session is deleted.
                database.execSQL("CREATE TABLE IF NOT EXISTS `daily_ride_stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL)")
            }
        }
        // Removes the three tables the previous step added. IF EXISTS keeps each statement from
        // failing where a table is absent.
        private val migration4To5 = object : Migration(4, 5) {
            // Dropping discards the tables' rows; nothing from them is carried forward.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS Blu_devices")
                database.execSQL("DROP TABLE IF EXISTS Pillions")
                database.execSQL("DROP TABLE IF EXISTS Events")
            }
        }
        // Brings a version-5 file to the version-6 layout. Every table statement uses IF NOT
        // EXISTS, so tables from earlier steps keep their data and definitions, and only missing
        // tables are added: _notifications, _voice_notifications, _rewards, weather and _trigger.
        // It then installs the same triggers the create callback installs, so upgraded and freshly
        // created files share the same duration and summary behaviour.
        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This statement and the session-table statements after it repeat earlier
                // definitions and do nothing on a file that already has those tables.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_voice_note` (`fileName` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `userName` TEXT NOT NULL, `email` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `blu_session` (`end_timestamp` INTEGER, `start_battery` INTEGER, `end_battery` INTEGER, `distance` INTEGER, `speed_avg` INTEGER, `speed_max` INTEGER, `ph_call_in_count` INTEGER, `ph_call_active_count` INTEGER, `ph_call_missed_count` INTEGER, `wa_msg_count` INTEGER, `wa_msg_reply_count` INTEGER, `wa_msg_reply_loc_count` INTEGER, `vn_other_count` INTEGER, `vn_rec_count` INTEGER, `vn_play_count` INTEGER, `fan_speed` TEXT, `dynamic_fan_duration` INTEGER, `volume_level` TEXT, `ph_call_duration` INTEGER, `rp_call_duration` INTEGER, `va_count` INTEGER, `va_action_fan_count` INTEGER, `va_action_volume_count` INTEGER, `va_action_melnolia_count` INTEGER, `va_action_other_count` INTEGER, `music_duration` INTEGER, `start_location` TEXT, `end_location` TEXT, `is_synced` INTEGER, `id` TEXT NOT NULL, `address` TEXT NOT NULL, `start_timestamp` INTEGER NOT NULL, `temporary` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `state_transitions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `state` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `duration` TEXT, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `fan_speeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `speed` INTEGER NOT NULL, `battery` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `lat` REAL NOT NULL, `long` REAL NOT NULL, `speed` REAL NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `misc_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `event` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `surface_clicks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `click` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `volume_levels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `level` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `assistant_actions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `action` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `daily_ride_stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL)")
                // _notifications allows a NULL readTime, while _voice_notifications requires one.
                // An unread voice notification must therefore be stored with some value.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_notifications` (`id` TEXT NOT NULL, `template` TEXT NOT NULL, `body` TEXT NOT NULL, `time` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `media` TEXT NOT NULL, `button` TEXT NOT NULL, `readTime` INTEGER, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `_voice_notifications` (`id` TEXT NOT NULL, `template` TEXT NOT NULL, `body` TEXT NOT NULL, `time` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // rewardId is the key, so inserting a second row with the same rewardId conflicts
                // unless the DAO's insert resolves it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_rewards` (`rewardId` TEXT NOT NULL, `orderData` TEXT NOT NULL, `rewardStatus` TEXT NOT NULL, `rewardBody` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`rewardId`))")
                // Rows carry only a generated id, so the same reading inserted twice becomes two
                // separate rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS `weather` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dt` INTEGER NOT NULL, `clouds` INTEGER NOT NULL, `city` TEXT NOT NULL, `pressure` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `humidity` INTEGER NOT NULL, `feels_like` REAL NOT NULL, `dew_point` REAL NOT NULL, `wind_deg` INTEGER NOT NULL, `pop` REAL NOT NULL, `wind_speed` REAL NOT NULL, `temp` REAL NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL)")
                // This layout is short-lived: the next migration drops _trigger and recreates it
                // with more columns, discarding its rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_trigger` (`resId` TEXT NOT NULL, `type` TEXT NOT NULL, `triggeredAt` INTEGER, `condition` TEXT NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`resId`))")
                // Before each new fan_speeds row is stored, this trigger finds the session's
                // existing row with the latest timestamp. It sets that row's duration to the gap
                // until the new row, divided by 1000 with integer division. For a previous row at
                // 10000 and a new row at 47500, the earlier row gets (47500 - 10000) / 1000 = 37.
                // For a session's first row both subqueries return NULL, the WHERE matches
                // nothing, and no row changes. The new row keeps whatever duration the insert
                // supplies.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_fan_duration \n" +
                        "BEFORE INSERT ON fan_speeds\n" +
                        "BEGIN\n" +
                        "UPDATE fan_speeds \n" +
                        "SET duration =(new.timestamp - (SELECT fs.timestamp FROM fan_speeds fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE fan_speeds.id LIKE (SELECT fs.id FROM fan_speeds fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1) ;\n" +
                        "END")
                // Applies the fan rule to volume_levels, per session; the alias fs is reused but
                // here refers to volume_levels. The updated row is the one with the latest
                // timestamp, not the last inserted. A new row older than that row gives it a
                // negative duration.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_volume_duration \n" +
                        "BEFORE INSERT ON volume_levels\n" +
                        "BEGIN\n" +
                        "UPDATE volume_levels \n" +
                        "SET duration =(new.timestamp - (SELECT fs.timestamp FROM volume_levels fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE volume_levels.id LIKE (SELECT fs.id FROM volume_levels fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1) ;\n" +
                        "END")
                // Applies the same rule to state_transitions. A state's duration is the time until
                // the session's next state begins, so summing durations by state later gives the
                // total time spent in that state.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_state_duration \n" +
                        "BEFORE INSERT ON state_transitions\n" +
                        "BEGIN\n" +
                        "UPDATE state_transitions \n" +
                        "SET duration =(new.timestamp - (SELECT st.timestamp FROM state_transitions st WHERE st.session_id LIKE new.session_id ORDER BY st.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE state_transitions.id LIKE (SELECT st.id FROM state_transitions st WHERE st.session_id LIKE new.session_id ORDER BY st.timestamp DESC LIMIT 1) ;\n" +
                        "END")

                // Fires only when an UPDATE names end_timestamp, and deletes the session when (end
                // - start) / 1000 is under 600. Start 0 and end 599999 give 599, so the row goes.
                // End 600000 gives 600, and the next trigger handles the session instead. The two
                // WHEN conditions are complements, so for a non-NULL end exactly one runs. If
                // end_timestamp is set to NULL, the difference is NULL and neither runs.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS delete_invalid_sessions\n" +
                        "AFTER UPDATE OF end_timestamp ON blu_session\n" +
                        "WHEN (NEW.end_timestamp - NEW.start_timestamp)/1000 < 600\n" +
                        "BEGIN\n" +
                        " DELETE FROM blu_session WHERE id like NEW.id;\n" +
                        "END;")
                // For sessions that pass the length check, this first closes the last fan, state
                // and volume rows by measuring each against end_timestamp, then writes every
                // summary column in one UPDATE. The order matters: the sums and the per-speed and
                // per-level strings read those durations, so the last interval must be set before
                // they are computed. The inner UPDATE of blu_session does not touch end_timestamp,
                // so it does not fire either end-of-session trigger again.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS " +
                        "update_final_durations\n" +
                        "AFTER UPDATE OF end_timestamp ON blu_session\n" +
                        "WHEN (NEW.end_timestamp - NEW.start_timestamp)/1000 >= 600\n" +
                        "BEGIN\n" +
                        "UPDATE fan_speeds \n" +
                        "SET duration =(new.end_timestamp - (SELECT fs.timestamp FROM " +
                        "fan_speeds fs WHERE fs.session_id LIKE new.id " +
                        "ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE fan_speeds.id LIKE (SELECT fs.id FROM fan_speeds fs " +
                        "WHERE fs.session_id LIKE new.id ORDER BY fs.timestamp " +
                        "DESC LIMIT 1) ;\n" +
                        "UPDATE state_transitions \n" +
                        "SET duration =(new.end_timestamp - " +
                        "(SELECT st.timestamp FROM state_transitions st WHERE st.session_id LIKE new.id " +
                        "ORDER BY st.timestamp DESC LIMIT 1)) /1000 " +
                        "WHERE state_transitions.id LIKE (SELECT st.id FROM state_transitions st " +
                        "WHERE st.session_id LIKE new.id " +
                        "ORDER BY st.timestamp DESC LIMIT 1) ;\n" +
                        "UPDATE volume_levels \n" +
                        "SET duration =(new.end_timestamp - " +
                        "(SELECT vl.timestamp FROM volume_levels vl " +
                        "WHERE vl.session_id LIKE new.id " +
                        "ORDER BY vl.timestamp DESC LIMIT 1)) /1000 " +
                        "WHERE volume_levels.id LIKE " +
                        "(SELECT vl.id FROM volume_levels vl WHERE vl.session_id " +
                        "LIKE new.id ORDER BY vl.timestamp DESC LIMIT 1) ;\n" +
                        "UPDATE blu_session SET\n" +
                        "start_battery = (SELECT battery FROM fan_speeds " +
                        "WHERE session_id LIKE new.id ORDER BY timestamp ASC LIMIT 1),\n" +
                        "end_battery = (SELECT battery FROM fan_speeds " +
                        "WHERE session_id LIKE new.id ORDER BY timestamp DESC LIMIT 1),\n" +
                        "distance = NULL,\n" +
                        "speed_avg = (SELECT avg(speed) FROM location WHERE session_id LIKE new.id) ,\n" +
                        "speed_max = (SELECT max(speed) FROM location WHERE session_id LIKE new.id ),\n" +
                        "ph_call_in_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'phn_in' AND session_id LIKE new.id),\n" +
                        "ph_call_active_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'phn_active' AND session_id LIKE new.id),\n" +
                        "ph_call_missed_count = NULL,\n" +
                        "wa_msg_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_read' AND session_id LIKE new.id),\n" +
                        "wa_msg_reply_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_reply' AND session_id LIKE new.id),\n" +
                        "wa_msg_reply_loc_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_reply_loc' AND session_id LIKE new.id),\n" +
                        "vn_other_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vn_other' AND session_id LIKE new.id),\n" +
                        "vn_rec_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vr_record' AND session_id LIKE new.id),\n" +
                        "vn_play_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vr_play' AND session_id LIKE new.id),\n" +
                        "fan_speed = (SELECT group_concat(duration,',') FROM (" +
                        " SELECT speed,sum(duration) as duration FROM (" +
                        " SELECT speed, duration FROM fan_speeds WHERE session_id like new.id" +
                        " UNION ALL SELECT 0 as speed, 0 as duration" +
                        " UNION ALL SELECT 1 as speed, 0 as duration" +
                        " UNION ALL SELECT 2 as speed, 0 as duration" +
                        " UNION ALL SELECT 3 as speed, 0 as duration) GROUP BY speed) ORDER BY speed ASC)," +
                        "\ndynamic_fan_duration = (SELECT sum(duration) " +
                        "FROM fan_speeds WHERE session_id like new.id and dynamic = 1),\n" +
                        "volume_level = (SELECT group_concat(duration,',') FROM (" +
                        " SELECT level,sum(duration) as duration FROM (" +
                        " SELECT level, duration FROM volume_levels WHERE session_id like new.id" +
                        " UNION ALL SELECT 0 as level, 0 as duration" +
                        " UNION ALL SELECT 1 as level, 0 as duration" +
                        " UNION ALL SELECT 2 as level, 0 as duration" +
                        " ) GROUP BY level) ORDER BY level ASC ),\n" +
                        "ph_call_duration = (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'phn_active'),\n" +
                        "rp_call_duration =  (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'rp'),\n" +
                        "va_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'va' AND session_id LIKE new.id),\n" +
                        "va_action_fan_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'fan_control' AND session_id LIKE new.id),\n" +
                        "va_action_volume_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'volume_control' AND session_id LIKE new.id),\n" +
                        "va_action_melnolia_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'melnolia_call' AND session_id LIKE new.id),\n" +
                        "va_action_other_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'other' AND session_id LIKE new.id),\n" +
                        "music_duration = (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'music'),\n" +
                        "start_location = (SELECT (lat || ',' || long) as location" +
                        " FROM location WHERE session_id LIKE new.id ORDER BY timestamp ASC LIMIT 1)," +
                        "\nend_location = (SELECT (lat || ',' || long) as location" +
                        " FROM location WHERE session_id LIKE new.id ORDER BY timestamp DESC LIMIT 1)\n" +
                        "WHERE id LIKE new.id;\n" +
                        "END")
            }
        }

        // Creates the session statistics triggers when the database is first created.
        class TriggerCallback : RoomDatabase.Callback() {
            /**
             * Room calls this only when it creates the file from scratch, after creating the
             * entity tables; upgraded files never reach it and get their triggers from the
             * migrations. Each statement uses IF NOT EXISTS, so editing a trigger's text here does
             * not replace a trigger already stored in a file. Replacing one takes a DROP TRIGGER
             * in a new migration.
             */
            override fun onCreate(database: SupportSQLiteDatabase) {
                // Fresh-install copy of the fan duration trigger. Its text must match the
                // migration copies, or new and upgraded installs compute durations differently.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_fan_duration \n" +
                        "BEFORE INSERT ON fan_speeds\n" +
                        "BEGIN\n" +
                        "UPDATE fan_speeds \n" +
                        "SET duration =(new.timestamp - (SELECT fs.timestamp FROM fan_speeds fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE fan_speeds.id LIKE (SELECT fs.id FROM fan_speeds fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1) ;\n" +
                        "END")
                // Example for volume_levels: a session has a row at 0, and a second row arrives at
                // 9999. Inserting the second sets the first's duration to 9999 / 1000 = 9, with
                // the remainder dropped.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_volume_duration \n" +
                        "BEFORE INSERT ON volume_levels\n" +
                        "BEGIN\n" +
                        "UPDATE volume_levels \n" +
                        "SET duration =(new.timestamp - (SELECT fs.timestamp FROM volume_levels fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE volume_levels.id LIKE (SELECT fs.id FROM volume_levels fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1) ;\n" +
                        "END")
                // A state row's duration is written only when a later row for the session arrives
                // or the session ends. While a session is open, its newest state keeps whatever
                // duration it was inserted with.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_state_duration \n" +
                        "BEFORE INSERT ON state_transitions\n" +
                        "BEGIN\n" +
                        "UPDATE state_transitions \n" +
                        "SET duration =(new.timestamp - (SELECT st.timestamp FROM state_transitions st WHERE st.session_id LIKE new.session_id ORDER BY st.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE state_transitions.id LIKE (SELECT st.id FROM state_transitions st WHERE st.session_id LIKE new.session_id ORDER BY st.timestamp DESC LIMIT 1) ;\n" +
                        "END")

                // Fresh-install copy of the short-session delete. With start 1000 and end 600500
                // the quotient is 599500 / 1000 = 599, so the session is removed.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS delete_invalid_sessions\n" +
                        "AFTER UPDATE OF end_timestamp ON blu_session\n" +
                        "WHEN (NEW.end_timestamp - NEW.start_timestamp)/1000 < 600\n" +
                        "BEGIN\n" +
                        " DELETE FROM blu_session WHERE id like NEW.id;\n" +
                        "END;")
                // fan_speed sums durations per speed and joins the sums with commas. The UNION ALL
                // of zero-duration rows for speeds 0 to 3 makes each of those speeds appear even
                // when unused, and keeps its sum from being NULL. Speed-1 rows lasting 30 and 10
                // and a speed-3 row lasting 20 give sums of 0, 40, 0 and 20. volume_level does the
                // same for levels 0 to 2, and a speed or level outside those ranges adds an extra
                // entry. dynamic_fan_duration sums only rows with dynamic = 1.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS " +
                        "update_final_durations\n" +
                        "AFTER UPDATE OF end_timestamp ON blu_session\n" +
                        "WHEN (NEW.end_timestamp - NEW.start_timestamp)/1000 >= 600\n" +
                        "BEGIN\n" +
                        "UPDATE fan_speeds \n" +
                        "SET duration =(new.end_timestamp - (SELECT fs.timestamp FROM " +
                        "fan_speeds fs WHERE fs.session_id LIKE new.id " +
                        "ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE fan_speeds.id LIKE (SELECT fs.id FROM fan_speeds fs " +
                        "WHERE fs.session_id LIKE new.id ORDER BY fs.timestamp " +
                        "DESC LIMIT 1) ;\n" +
                        "UPDATE state_transitions \n" +
                        "SET duration =(new.end_timestamp - " +
                        "(SELECT st.timestamp FROM state_transitions st WHERE st.session_id LIKE new.id " +
                        "ORDER BY st.timestamp DESC LIMIT 1)) /1000 " +
                        "WHERE state_transitions.id LIKE (SELECT st.id FROM state_transitions st " +
                        "WHERE st.session_id LIKE new.id " +
                        "ORDER BY st.timestamp DESC LIMIT 1) ;\n" +
                        "UPDATE volume_levels \n" +
                        "SET duration =(new.end_timestamp - " +
                        "(SELECT vl.timestamp FROM volume_levels vl " +
                        "WHERE vl.session_id LIKE new.id " +
                        "ORDER BY vl.timestamp DESC LIMIT 1)) /1000 " +
                        "WHERE volume_levels.id LIKE " +
                        "(SELECT vl.id FROM volume_levels vl WHERE vl.session_id " +
                        "LIKE new.id ORDER BY vl.timestamp DESC LIMIT 1) ;\n" +
                        "UPDATE blu_session SET\n" +
                        "start_battery = (SELECT battery FROM fan_speeds " +
                        "WHERE session_id LIKE new.id ORDER BY timestamp ASC LIMIT 1),\n" +
                        "end_battery = (SELECT battery FROM fan_speeds " +
                        "WHERE session_id LIKE new.id ORDER BY timestamp DESC LIMIT 1),\n" +
                        "distance = NULL,\n" +
                        "speed_avg = (SELECT avg(speed) FROM location WHERE session_id LIKE new.id) ,\n" +
                        "speed_max = (SELECT max(speed) FROM location WHERE session_id LIKE new.id ),\n" +
                        "ph_call_in_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'phn_in' AND session_id LIKE new.id),\n" +
                        "ph_call_active_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'phn_active' AND session_id LIKE new.id),\n" +
                        "ph_call_missed_count = NULL,\n" +
                        "wa_msg_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_read' AND session_id LIKE new.id),\n" +
                        "wa_msg_reply_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_reply' AND session_id LIKE new.id),\n" +
                        "wa_msg_reply_loc_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_reply_loc' AND session_id LIKE new.id),\n" +
                        "vn_other_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vn_other' AND session_id LIKE new.id),\n" +
                        "vn_rec_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vr_record' AND session_id LIKE new.id),\n" +
                        "vn_play_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vr_play' AND session_id LIKE new.id),\n" +
                        "fan_speed = (SELECT group_concat(duration,',') FROM (" +
                        " SELECT speed,sum(duration) as duration FROM (" +
                        " SELECT speed, duration FROM fan_speeds WHERE session_id like new.id" +
                        " UNION ALL SELECT 0 as speed, 0 as duration" +
                        " UNION ALL SELECT 1 as speed, 0 as duration" +
                        " UNION ALL SELECT 2 as speed, 0 as duration" +
                        " UNION ALL SELECT 3 as speed, 0 as duration) GROUP BY speed) ORDER BY speed ASC)," +
                        "\ndynamic_fan_duration = (SELECT sum(duration) " +
                        "FROM fan_speeds WHERE session_id like new.id and dynamic = 1),\n" +
                        "volume_level = (SELECT group_concat(duration,',') FROM (" +
                        " SELECT level,sum(duration) as duration FROM (" +
                        " SELECT level, duration FROM volume_levels WHERE session_id like new.id" +
                        " UNION ALL SELECT 0 as level, 0 as duration" +
                        " UNION ALL SELECT 1 as level, 0 as duration" +
                        " UNION ALL SELECT 2 as level, 0 as duration" +
                        " ) GROUP BY level) ORDER BY level ASC ),\n" +
                        "ph_call_duration = (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'phn_active'),\n" +
                        "rp_call_duration =  (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'rp'),\n" +
                        "va_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'va' AND session_id LIKE new.id),\n" +
                        "va_action_fan_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'fan_control' AND session_id LIKE new.id),\n" +
                        "va_action_volume_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'volume_control' AND session_id LIKE new.id),\n" +
                        "va_action_melnolia_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'melnolia_call' AND session_id LIKE new.id),\n" +
                        "va_action_other_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'other' AND session_id LIKE new.id),\n" +
                        "music_duration = (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'music'),\n" +
                        "start_location = (SELECT (lat || ',' || long) as location" +
                        " FROM location WHERE session_id LIKE new.id ORDER BY timestamp ASC LIMIT 1)," +
                        "\nend_location = (SELECT (lat || ',' || long) as location" +
                        " FROM location WHERE session_id LIKE new.id ORDER BY timestamp DESC LIMIT 1)\n" +
                        "WHERE id LIKE new.id;\n" +
                        "END")
            }
        }

        // Drops _trigger first so that the CREATE below applies the new layout with completedAt,
        // dismissedAt, index and triggerCount; existing rows in it are discarded. The remaining
        // table statements repeat the version-6 set with IF NOT EXISTS, leaving existing tables
        // alone and adding _feedback and _tips.
        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `_trigger`")
                // From here to weather, each statement matches the previous step's definition and
                // does nothing where the table already exists.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_voice_note` (`fileName` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `userName` TEXT NOT NULL, `email` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `blu_session` (`end_timestamp` INTEGER, `start_battery` INTEGER, `end_battery` INTEGER, `distance` INTEGER, `speed_avg` INTEGER, `speed_max` INTEGER, `ph_call_in_count` INTEGER, `ph_call_active_count` INTEGER, `ph_call_missed_count` INTEGER, `wa_msg_count` INTEGER, `wa_msg_reply_count` INTEGER, `wa_msg_reply_loc_count` INTEGER, `vn_other_count` INTEGER, `vn_rec_count` INTEGER, `vn_play_count` INTEGER, `fan_speed` TEXT, `dynamic_fan_duration` INTEGER, `volume_level` TEXT, `ph_call_duration` INTEGER, `rp_call_duration` INTEGER, `va_count` INTEGER, `va_action_fan_count` INTEGER, `va_action_volume_count` INTEGER, `va_action_melnolia_count` INTEGER, `va_action_other_count` INTEGER, `music_duration` INTEGER, `start_location` TEXT, `end_location` TEXT, `is_synced` INTEGER, `id` TEXT NOT NULL, `address` TEXT NOT NULL, `start_timestamp` INTEGER NOT NULL, `temporary` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `state_transitions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `state` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `duration` TEXT, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `fan_speeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `speed` INTEGER NOT NULL, `battery` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `lat` REAL NOT NULL, `long` REAL NOT NULL, `speed` REAL NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `misc_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `event` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `surface_clicks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `click` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `volume_levels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `level` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `assistant_actions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `action` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `daily_ride_stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `_notifications` (`id` TEXT NOT NULL, `template` TEXT NOT NULL, `body` TEXT NOT NULL, `time` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `media` TEXT NOT NULL, `button` TEXT NOT NULL, `readTime` INTEGER, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `_voice_notifications` (`id` TEXT NOT NULL, `template` TEXT NOT NULL, `body` TEXT NOT NULL, `time` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `_rewards` (`rewardId` TEXT NOT NULL, `orderData` TEXT NOT NULL, `rewardStatus` TEXT NOT NULL, `rewardBody` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`rewardId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `weather` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dt` INTEGER NOT NULL, `clouds` INTEGER NOT NULL, `city` TEXT NOT NULL, `pressure` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `humidity` INTEGER NOT NULL, `feels_like` REAL NOT NULL, `dew_point` REAL NOT NULL, `wind_deg` INTEGER NOT NULL, `pop` REAL NOT NULL, `wind_speed` REAL NOT NULL, `temp` REAL NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL)")
                // index is backquoted because INDEX is an SQL keyword. triggerCount has DEFAULT 0,
                // so an insert that omits it stores 0; condition is now nullable.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_trigger` (`resId` TEXT NOT NULL, `type` TEXT NOT NULL, `triggeredAt` INTEGER, `completedAt` INTEGER, `dismissedAt` INTEGER, `condition` TEXT, `index` INTEGER NOT NULL, `triggerCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`resId`))")
                // sheetName is the key, so two feedback rows with the same sheetName conflict on
                // insert.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_feedback` (`title` TEXT NOT NULL, `sheetName` TEXT NOT NULL, `index` INTEGER NOT NULL, `positiveTrackData` TEXT NOT NULL, `negativeTrackData` TEXT NOT NULL, `trigger` TEXT NOT NULL, `userData` TEXT, PRIMARY KEY(`sheetName`))")
                // Keyed by id; description, images and the video field may be NULL, while header,
                // template and title are required.
                database.execSQL("CREATE TABLE IF NOT EXISTS `_tips` (`id` TEXT NOT NULL, `index` INTEGER NOT NULL, `header` TEXT NOT NULL, `template` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `images` TEXT, `youtubeVideoId` TEXT, PRIMARY KEY(`id`))")
                // Room keeps its schema identity hash in this table and writes the new hash after
                // the migrations finish. Where the table already exists, IF NOT EXISTS makes this
                // statement do nothing.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Where the trigger already exists from an earlier step or from the create
                // callback, IF NOT EXISTS skips this statement, and the stored definition stays as
                // it was.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_fan_duration \n" +
                        "BEFORE INSERT ON fan_speeds\n" +
                        "BEGIN\n" +
                        "UPDATE fan_speeds \n" +
                        "SET duration =(new.timestamp - (SELECT fs.timestamp FROM fan_speeds fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE fan_speeds.id LIKE (SELECT fs.id FROM fan_speeds fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1) ;\n" +
                        "END")
                // Volume durations set here feed the volume_level string built when the session
                // ends.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_volume_duration \n" +
                        "BEFORE INSERT ON volume_levels\n" +
                        "BEGIN\n" +
                        "UPDATE volume_levels \n" +
                        "SET duration =(new.timestamp - (SELECT fs.timestamp FROM volume_levels fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE volume_levels.id LIKE (SELECT fs.id FROM volume_levels fs WHERE fs.session_id LIKE new.session_id ORDER BY fs.timestamp DESC LIMIT 1) ;\n" +
                        "END")
                // State durations set here feed ph_call_duration, rp_call_duration and
                // music_duration. Those sum the durations of rows whose state matches phn_active,
                // rp and music.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS update_state_duration \n" +
                        "BEFORE INSERT ON state_transitions\n" +
                        "BEGIN\n" +
                        "UPDATE state_transitions \n" +
                        "SET duration =(new.timestamp - (SELECT st.timestamp FROM state_transitions st WHERE st.session_id LIKE new.session_id ORDER BY st.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE state_transitions.id LIKE (SELECT st.id FROM state_transitions st WHERE st.session_id LIKE new.session_id ORDER BY st.timestamp DESC LIMIT 1) ;\n" +
                        "END")

                // A session whose end comes before its start gives a negative quotient, which is
                // under 600, so it is deleted as well.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS delete_invalid_sessions\n" +
                        "AFTER UPDATE OF end_timestamp ON blu_session\n" +
                        "WHEN (NEW.end_timestamp - NEW.start_timestamp)/1000 < 600\n" +
                        "BEGIN\n" +
                        " DELETE FROM blu_session WHERE id like NEW.id;\n" +
                        "END;")
                // The counts use count(DISTINCT id) over rows whose state, event or action matches
                // a fixed string, so a session with no such rows gets 0 rather than NULL.
                // start_battery and end_battery come from the earliest and latest fan_speeds rows,
                // and speed_avg and speed_max from location; each is NULL when its table has no
                // rows for the session. start_location and end_location join lat and long with a
                // comma, so 12.5 and 3.25 give "12.5,3.25". distance and ph_call_missed_count are
                // set to NULL.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS " +
                        "update_final_durations\n" +
                        "AFTER UPDATE OF end_timestamp ON blu_session\n" +
                        "WHEN (NEW.end_timestamp - NEW.start_timestamp)/1000 >= 600\n" +
                        "BEGIN\n" +
                        "UPDATE fan_speeds \n" +
                        "SET duration =(new.end_timestamp - (SELECT fs.timestamp FROM " +
                        "fan_speeds fs WHERE fs.session_id LIKE new.id " +
                        "ORDER BY fs.timestamp DESC LIMIT 1)) " +
                        "/1000 WHERE fan_speeds.id LIKE (SELECT fs.id FROM fan_speeds fs " +
                        "WHERE fs.session_id LIKE new.id ORDER BY fs.timestamp " +
                        "DESC LIMIT 1) ;\n" +
                        "UPDATE state_transitions \n" +
                        "SET duration =(new.end_timestamp - " +
                        "(SELECT st.timestamp FROM state_transitions st WHERE st.session_id LIKE new.id " +
                        "ORDER BY st.timestamp DESC LIMIT 1)) /1000 " +
                        "WHERE state_transitions.id LIKE (SELECT st.id FROM state_transitions st " +
                        "WHERE st.session_id LIKE new.id " +
                        "ORDER BY st.timestamp DESC LIMIT 1) ;\n" +
                        "UPDATE volume_levels \n" +
                        "SET duration =(new.end_timestamp - " +
                        "(SELECT vl.timestamp FROM volume_levels vl " +
                        "WHERE vl.session_id LIKE new.id " +
                        "ORDER BY vl.timestamp DESC LIMIT 1)) /1000 " +
                        "WHERE volume_levels.id LIKE " +
                        "(SELECT vl.id FROM volume_levels vl WHERE vl.session_id " +
                        "LIKE new.id ORDER BY vl.timestamp DESC LIMIT 1) ;\n" +
                        "UPDATE blu_session SET\n" +
                        "start_battery = (SELECT battery FROM fan_speeds " +
                        "WHERE session_id LIKE new.id ORDER BY timestamp ASC LIMIT 1),\n" +
                        "end_battery = (SELECT battery FROM fan_speeds " +
                        "WHERE session_id LIKE new.id ORDER BY timestamp DESC LIMIT 1),\n" +
                        "distance = NULL,\n" +
                        "speed_avg = (SELECT avg(speed) FROM location WHERE session_id LIKE new.id) ,\n" +
                        "speed_max = (SELECT max(speed) FROM location WHERE session_id LIKE new.id ),\n" +
                        "ph_call_in_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'phn_in' AND session_id LIKE new.id),\n" +
                        "ph_call_active_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'phn_active' AND session_id LIKE new.id),\n" +
                        "ph_call_missed_count = NULL,\n" +
                        "wa_msg_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_read' AND session_id LIKE new.id),\n" +
                        "wa_msg_reply_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_reply' AND session_id LIKE new.id),\n" +
                        "wa_msg_reply_loc_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'wa_msg_reply_loc' AND session_id LIKE new.id),\n" +
                        "vn_other_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vn_other' AND session_id LIKE new.id),\n" +
                        "vn_rec_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vr_record' AND session_id LIKE new.id),\n" +
                        "vn_play_count = (SELECT count(DISTINCT id) from misc_events " +
                        "WHERE event LIKE 'vr_play' AND session_id LIKE new.id),\n" +
                        "fan_speed = (SELECT group_concat(duration,',') FROM (" +
                        " SELECT speed,sum(duration) as duration FROM (" +
                        " SELECT speed, duration FROM fan_speeds WHERE session_id like new.id" +
                        " UNION ALL SELECT 0 as speed, 0 as duration" +
                        " UNION ALL SELECT 1 as speed, 0 as duration" +
                        " UNION ALL SELECT 2 as speed, 0 as duration" +
                        " UNION ALL SELECT 3 as speed, 0 as duration) GROUP BY speed) ORDER BY speed ASC)," +
                        "\ndynamic_fan_duration = (SELECT sum(duration) " +
                        "FROM fan_speeds WHERE session_id like new.id and dynamic = 1),\n" +
                        "volume_level = (SELECT group_concat(duration,',') FROM (" +
                        " SELECT level,sum(duration) as duration FROM (" +
                        " SELECT level, duration FROM volume_levels WHERE session_id like new.id" +
                        " UNION ALL SELECT 0 as level, 0 as duration" +
                        " UNION ALL SELECT 1 as level, 0 as duration" +
                        " UNION ALL SELECT 2 as level, 0 as duration" +
                        " ) GROUP BY level) ORDER BY level ASC ),\n" +
                        "ph_call_duration = (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'phn_active'),\n" +
                        "rp_call_duration =  (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'rp'),\n" +
                        "va_count = (SELECT count(DISTINCT id) from state_transitions " +
                        "WHERE state LIKE 'va' AND session_id LIKE new.id),\n" +
                        "va_action_fan_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'fan_control' AND session_id LIKE new.id),\n" +
                        "va_action_volume_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'volume_control' AND session_id LIKE new.id),\n" +
                        "va_action_melnolia_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'melnolia_call' AND session_id LIKE new.id),\n" +
                        "va_action_other_count = (SELECT count(DISTINCT id) from assistant_actions " +
                        "WHERE action LIKE 'other' AND session_id LIKE new.id),\n" +
                        "music_duration = (SELECT sum(duration) from state_transitions " +
                        "WHERE session_id like new.id AND state like 'music'),\n" +
                        "start_location = (SELECT (lat || ',' || long) as location" +
                        " FROM location WHERE session_id LIKE new.id ORDER BY timestamp ASC LIMIT 1)," +
                        "\nend_location = (SELECT (lat || ',' || long) as location" +
                        " FROM location WHERE session_id LIKE new.id ORDER BY timestamp DESC LIMIT 1)\n" +
                        "WHERE id LIKE new.id;\n" +
                        "END")

            }
        }
    }
}
