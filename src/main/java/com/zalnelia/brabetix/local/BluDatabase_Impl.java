package com.zalnelia.brabetix.local;

import android.database.Cursor;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import app.brabetix.store.FeedbackCache;
import app.brabetix.store.FeedbackDao;
import app.brabetix.store.TipCache;
import app.brabetix.store.TipDao;
import app.brabetix.store.TriggerCache;
import app.brabetix.store.TriggerDao;
import app.cache.notification.AppNotificationCache;
import app.cache.notification.NotificationDao;
import app.cache.notification.VoiceNoteNotificationCache;
import app.cache.referral.RewardCache;
import app.cache.referral.RewardDao;
import app.cache.weather.WeatherCache;
import app.cache.weather.WeatherDaoImpl;
import app.database.dao.AssistantActionDao;
import app.database.dao.AssistantActionTimestamp;
import app.database.dao.BelleLinStatsDao;
import app.database.dao.BelleLinStatsTimestamp;
import app.database.dao.BluSessionDao;
import app.database.dao.BluSessionTimestamp;
import app.database.dao.FanSpeedDao;
import app.database.dao.FanSpeedTimestamp;
import app.database.dao.LocationDao;
import app.database.dao.LocationTimestamp;
import app.database.dao.MiscEventDao;
import app.database.dao.MiscellaneousEventTimestamp;
import app.database.dao.StateTransitionDao;
import app.database.dao.StateTransitionTimestamp;
import app.database.dao.SurfaceClickDao;
import app.database.dao.SurfaceClickTimestamp;
import app.database.dao.VoiceNoteTimestamp;
import app.database.dao.VolumeLevelDao;
import app.database.dao.VolumeLevelTimestamp;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The concrete BluDatabase that Room's databaseBuilder loads by name: the version 7 schema (the
 * same tables as migration 6 to 7), the invalidation tracker over its tables and one DAO instance
 * per getter.
 */
public final class BluDatabase_Impl extends BluDatabase {
    static final String IDENTITY_HASH = "455464a2446b36f22584143e4ac9d477";

    static final String[] TABLES = {"_voice_note", "blu_session", "state_transitions", "fan_speeds", "location", "misc_events", "surface_clicks", "volume_levels", "assistant_actions", "daily_ride_stats", "_notifications", "_voice_notifications", "_rewards", "weather", "_trigger", "_feedback", "_tips"};

    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `_voice_note` (`fileName` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `userName` TEXT NOT NULL, `email` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `isMuted` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `blu_session` (`end_timestamp` INTEGER, `start_battery` INTEGER, `end_battery` INTEGER, `distance` INTEGER, `speed_avg` INTEGER, `speed_max` INTEGER, `ph_call_in_count` INTEGER, `ph_call_active_count` INTEGER, `ph_call_missed_count` INTEGER, `wa_msg_count` INTEGER, `wa_msg_reply_count` INTEGER, `wa_msg_reply_loc_count` INTEGER, `vn_other_count` INTEGER, `vn_rec_count` INTEGER, `vn_play_count` INTEGER, `fan_speed` TEXT, `dynamic_fan_duration` INTEGER, `volume_level` TEXT, `ph_call_duration` INTEGER, `rp_call_duration` INTEGER, `va_count` INTEGER, `va_action_fan_count` INTEGER, `va_action_volume_count` INTEGER, `va_action_melnolia_count` INTEGER, `va_action_other_count` INTEGER, `music_duration` INTEGER, `start_location` TEXT, `end_location` TEXT, `is_synced` INTEGER, `id` TEXT NOT NULL, `address` TEXT NOT NULL, `start_timestamp` INTEGER NOT NULL, `temporary` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `state_transitions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `state` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `duration` TEXT, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `fan_speeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `speed` INTEGER NOT NULL, `battery` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `lat` REAL NOT NULL, `long` REAL NOT NULL, `speed` REAL NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `misc_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `event` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `surface_clicks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `click` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `volume_levels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `level` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `dynamic` INTEGER NOT NULL, `duration` INTEGER, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `assistant_actions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `action` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `blu_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `daily_ride_stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `_notifications` (`id` TEXT NOT NULL, `template` TEXT NOT NULL, `body` TEXT NOT NULL, `time` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `media` TEXT NOT NULL, `button` TEXT NOT NULL, `readTime` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `_voice_notifications` (`id` TEXT NOT NULL, `template` TEXT NOT NULL, `body` TEXT NOT NULL, `time` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `_rewards` (`rewardId` TEXT NOT NULL, `orderData` TEXT NOT NULL, `rewardStatus` TEXT NOT NULL, `rewardBody` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`rewardId`))",
            "CREATE TABLE IF NOT EXISTS `weather` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dt` INTEGER NOT NULL, `clouds` INTEGER NOT NULL, `city` TEXT NOT NULL, `pressure` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `humidity` INTEGER NOT NULL, `feels_like` REAL NOT NULL, `dew_point` REAL NOT NULL, `wind_deg` INTEGER NOT NULL, `pop` REAL NOT NULL, `wind_speed` REAL NOT NULL, `temp` REAL NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `_trigger` (`resId` TEXT NOT NULL, `type` TEXT NOT NULL, `triggeredAt` INTEGER, `completedAt` INTEGER, `dismissedAt` INTEGER, `condition` TEXT, `index` INTEGER NOT NULL, `triggerCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`resId`))",
            "CREATE TABLE IF NOT EXISTS `_feedback` (`title` TEXT NOT NULL, `sheetName` TEXT NOT NULL, `index` INTEGER NOT NULL, `positiveTrackData` TEXT NOT NULL, `negativeTrackData` TEXT NOT NULL, `trigger` TEXT NOT NULL, `userData` TEXT, PRIMARY KEY(`sheetName`))",
            "CREATE TABLE IF NOT EXISTS `_tips` (`id` TEXT NOT NULL, `index` INTEGER NOT NULL, `header` TEXT NOT NULL, `template` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `images` TEXT, `youtubeVideoId` TEXT, PRIMARY KEY(`id`))"
    };

    private static final Pattern COLUMN = Pattern.compile("`(\\w+)` (?:TEXT|INTEGER|REAL)");

    private volatile VoiceNoteNotificationCache _voiceNotificationDao;
    private volatile AppNotificationCache _notificationDao;
    private volatile AssistantActionTimestamp _assistantActionDao;
    private volatile MiscellaneousEventTimestamp _miscEventDao;
    private volatile FanSpeedTimestamp _fanSpeedDao;
    private volatile BelleLinStatsTimestamp _belleLinStatsDao;
    private volatile StateTransitionTimestamp _stateTransitionDao;
    private volatile LocationTimestamp _locationDao;
    private volatile BluSessionTimestamp _sessionDao;
    private volatile FeedbackCache _feedbackDao;
    private volatile TipCache _tipsDao;
    private volatile VoiceNoteTimestamp _voiceNoteDao;
    private volatile WeatherCache _weatherDao;
    private volatile TriggerCache _triggerDao;
    private volatile RewardCache _rewardDao;
    private volatile VolumeLevelTimestamp _volumeLevelDao;
    private volatile SurfaceClickTimestamp _surfaceClickDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                for (String _sql : CREATE_TABLES) {
                    _db.execSQL(_sql);
                }
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                for (String _table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
                }
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                // The child tables declare ON DELETE CASCADE toward blu_session; SQLite enforces it
                // only with foreign keys on.
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            /**
             * After a migration, every table must exist with the columns that its CREATE statement
             * names.
             */
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                for (int _i = 0; _i < TABLES.length; _i++) {
                    final Set<String> _expected = new HashSet<String>();
                    final Matcher _matcher = COLUMN.matcher(CREATE_TABLES[_i]);
                    while (_matcher.find()) {
                        _expected.add(_matcher.group(1));
                    }
                    final Set<String> _found = new HashSet<String>();
                    final Cursor _cursor = _db.query("PRAGMA table_info(`" + TABLES[_i] + "`)");
                    try {
                        while (_cursor.moveToNext()) {
                            _found.add(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
                        }
                    } finally {
                        _cursor.close();
                    }
                    if (!_expected.equals(_found)) {
                        return new RoomOpenHelper.ValidationResult(false, TABLES[_i] + "(com.zalnelia.brabetix.local.BluDatabase).\n Expected:\n" + _expected + "\n Found:\n" + _found);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String _table : TABLES) {
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VoiceNoteNotificationCache voiceNotificationDao() {
        if (_voiceNotificationDao != null) {
            return _voiceNotificationDao;
        }
        synchronized (this) {
            if (_voiceNotificationDao == null) {
                _voiceNotificationDao = new app.cache.notification.VoiceNoteDao(this);
            }
            return _voiceNotificationDao;
        }
    }

    @Override
    public AppNotificationCache notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        }
        synchronized (this) {
            if (_notificationDao == null) {
                _notificationDao = new NotificationDao(this);
            }
            return _notificationDao;
        }
    }

    @Override
    public AssistantActionTimestamp assistantActionDao() {
        if (_assistantActionDao != null) {
            return _assistantActionDao;
        }
        synchronized (this) {
            if (_assistantActionDao == null) {
                _assistantActionDao = new AssistantActionDao(this);
            }
            return _assistantActionDao;
        }
    }

    @Override
    public MiscellaneousEventTimestamp miscEventDao() {
        if (_miscEventDao != null) {
            return _miscEventDao;
        }
        synchronized (this) {
            if (_miscEventDao == null) {
                _miscEventDao = new MiscEventDao(this);
            }
            return _miscEventDao;
        }
    }

    @Override
    public FanSpeedTimestamp fanSpeedDao() {
        if (_fanSpeedDao != null) {
            return _fanSpeedDao;
        }
        synchronized (this) {
            if (_fanSpeedDao == null) {
                _fanSpeedDao = new FanSpeedDao(this);
            }
            return _fanSpeedDao;
        }
    }

    @Override
    public BelleLinStatsTimestamp belleLinStatsDao() {
        if (_belleLinStatsDao != null) {
            return _belleLinStatsDao;
        }
        synchronized (this) {
            if (_belleLinStatsDao == null) {
                _belleLinStatsDao = new BelleLinStatsDao(this);
            }
            return _belleLinStatsDao;
        }
    }

    @Override
    public StateTransitionTimestamp stateTransitionDao() {
        if (_stateTransitionDao != null) {
            return _stateTransitionDao;
        }
        synchronized (this) {
            if (_stateTransitionDao == null) {
                _stateTransitionDao = new StateTransitionDao(this);
            }
            return _stateTransitionDao;
        }
    }

    @Override
    public LocationTimestamp locationDao() {
        if (_locationDao != null) {
            return _locationDao;
        }
        synchronized (this) {
            if (_locationDao == null) {
                _locationDao = new LocationDao(this);
            }
            return _locationDao;
        }
    }

    @Override
    public BluSessionTimestamp sessionDao() {
        if (_sessionDao != null) {
            return _sessionDao;
        }
        synchronized (this) {
            if (_sessionDao == null) {
                _sessionDao = new BluSessionDao(this);
            }
            return _sessionDao;
        }
    }

    @Override
    public FeedbackCache feedbackDao() {
        if (_feedbackDao != null) {
            return _feedbackDao;
        }
        synchronized (this) {
            if (_feedbackDao == null) {
                _feedbackDao = new FeedbackDao(this);
            }
            return _feedbackDao;
        }
    }

    @Override
    public TipCache tipsDao() {
        if (_tipsDao != null) {
            return _tipsDao;
        }
        synchronized (this) {
            if (_tipsDao == null) {
                _tipsDao = new TipDao(this);
            }
            return _tipsDao;
        }
    }

    @Override
    public VoiceNoteTimestamp voiceNoteDao() {
        if (_voiceNoteDao != null) {
            return _voiceNoteDao;
        }
        synchronized (this) {
            if (_voiceNoteDao == null) {
                _voiceNoteDao = new app.database.dao.VoiceNoteDao(this);
            }
            return _voiceNoteDao;
        }
    }

    @Override
    public WeatherCache weatherDao() {
        if (_weatherDao != null) {
            return _weatherDao;
        }
        synchronized (this) {
            if (_weatherDao == null) {
                _weatherDao = new WeatherDaoImpl(this);
            }
            return _weatherDao;
        }
    }

    @Override
    public TriggerCache triggerDao() {
        if (_triggerDao != null) {
            return _triggerDao;
        }
        synchronized (this) {
            if (_triggerDao == null) {
                _triggerDao = new TriggerDao(this);
            }
            return _triggerDao;
        }
    }

    @Override
    public RewardCache rewardDao() {
        if (_rewardDao != null) {
            return _rewardDao;
        }
        synchronized (this) {
            if (_rewardDao == null) {
                _rewardDao = new RewardDao(this);
            }
            return _rewardDao;
        }
    }

    @Override
    public VolumeLevelTimestamp volumeLevelDao() {
        if (_volumeLevelDao != null) {
            return _volumeLevelDao;
        }
        synchronized (this) {
            if (_volumeLevelDao == null) {
                _volumeLevelDao = new VolumeLevelDao(this);
            }
            return _volumeLevelDao;
        }
    }

    @Override
    public SurfaceClickTimestamp surfaceClickDao() {
        if (_surfaceClickDao != null) {
            return _surfaceClickDao;
        }
        synchronized (this) {
            if (_surfaceClickDao == null) {
                _surfaceClickDao = new SurfaceClickDao(this);
            }
            return _surfaceClickDao;
        }
    }
}
