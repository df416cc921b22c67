/*
 * Gives ride-statistics code one place to reach eight Room DAOs and a disk executor. Writes go
 * through execute, and reads come back as LiveData built over raw SQL on the blu_session table.
 * The read methods cast sessionDao to BluSessionDao to reach its database. Each call builds a new
 * LiveData that re-queries whenever blu_session is invalidated. A shared instance lives in the
 * companion and stays null until assigned.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import app.database.dao.AssistantActionTimestamp
import app.database.dao.BluSessionDao
import app.database.dao.BluSessionTimestamp
import app.database.dao.DayRideStatsCallable
import app.database.dao.FanSpeedTimestamp as AbstractFanSpeedDao
import app.database.dao.FirstLongCallable
import app.database.dao.LocationTimestamp as AbstractLocationDao
import app.database.dao.MiscellaneousEventTimestamp
import app.database.dao.StateTransitionTimestamp
import app.database.dao.SurfaceClickTimestamp
import app.database.dao.TotalRideStatsCallable
import app.database.dao.VolumeLevelTimestamp
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.model.DayRideStats
import com.zalnelia.brabetix.model.MiscellaneousEvent
import com.zalnelia.brabetix.model.ridemetric.TotalRideStats
import timber.log.Timber

class RideStatsRepository(
    val sessionDao: BluSessionTimestamp,
    val stateDao:StateTransitionTimestamp,
    val fanDao:AbstractFanSpeedDao,
    val eventDao: MiscellaneousEventTimestamp,
    val surfaceDao: SurfaceClickTimestamp,
    val volumeDao: VolumeLevelTimestamp,
    val assistantDao: AssistantActionTimestamp,
    val locationDao: AbstractLocationDao,
    val executors: AppExecutors
) {
    // The DI modules pass a trailing null, as the decompiled calls of the private constructor did.
    constructor(sessionDao: BluSessionTimestamp, stateDao: StateTransitionTimestamp, fanDao: AbstractFanSpeedDao, eventDao: MiscellaneousEventTimestamp, surfaceDao: SurfaceClickTimestamp, volumeDao: VolumeLevelTimestamp, assistantDao: AssistantActionTimestamp, locationDao: AbstractLocationDao, executors: AppExecutors, marker: Any?) :
        this(sessionDao, stateDao, fanDao, eventDao, surfaceDao, volumeDao, assistantDao, locationDao, executors)

    /**
     * Hands the task to the disk executor; an exception thrown by the submission itself is printed
     * and logged, not rethrown, so the caller cannot tell the task was dropped.
     */
    fun execute(task: Runnable) {
        try {
            executors.diskExecutor.execute(task)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("ERROR -> " + e.message)
        }
    }

    companion object {
        /**
         * INSTANCE is a JvmField so Java reads the field directly; instance forwards get and set
         * to it, so both names always see the same value.
         */
        @JvmField var INSTANCE: RideStatsRepository? = null
        var instance: RideStatsRepository? get() = INSTANCE; set(value) { INSTANCE = value }
    }

    /**
     * Emits one aggregate row: finished, non-temporary sessions are grouped by the local calendar
     * day of start_timestamp (milliseconds divided by 1000 for unixepoch), and ORDER BY timestamp
     * DESC LIMIT 1 keeps only the newest day. Duration sums (end - start) / 1000 per session, so a
     * 0 to 90000 ms session adds 90; fan_speed and volume_level values are joined with ';'.
     */
    fun getRideStats(): LiveData<DayRideStats> {
        // sessionDao must be a BluSessionDao, or this cast throws ClassCastException.
        val dao = sessionDao as BluSessionDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT address, start_timestamp as timestamp, sum( (end_timestamp - start_timestamp) / 1000) as duration,count(DISTINCT id) as ride_count, sum(distance) as distance, avg(speed_avg) as speed_avg, max(speed_max) as speed_max, sum(ph_call_in_count) as ph_call_in_count, sum(ph_call_active_count) as ph_call_active_count, sum(ph_call_missed_count) as ph_call_missed_count, sum(wa_msg_count) as wa_msg_count, sum(wa_msg_reply_count) as wa_msg_reply_count, sum(wa_msg_reply_loc_count) as wa_msg_reply_loc_count, sum(vn_other_count) as vn_other_count, sum(vn_rec_count) as vn_rec_count, sum(vn_play_count) as vn_play_count, GROUP_CONCAT(fan_speed,';') as fan_speed, sum(dynamic_fan_duration) as dynamic_fan_duration, GROUP_CONCAT(volume_level,';') as volume_level, sum(ph_call_duration) as ph_call_duration, sum(rp_call_duration) as rp_call_duration, sum(va_count) as va_count, sum(va_action_fan_count) as va_action_fan_count, sum(va_action_volume_count) as va_action_volume_count, sum(va_action_melnolia_count) as va_action_melnolia_count, sum(va_action_other_count) as va_action_other_count, sum(music_duration) as music_duration FROM blu_session WHERE end_timestamp is NOT NULL AND temporary = 0 GROUP BY date((start_timestamp/1000), 'unixepoch', 'localtime') ORDER BY timestamp DESC LIMIT 1",
            0
        )
        // The LiveData re-runs DayRideStatsCallable whenever blu_session changes; false means the
        // query is not run inside a transaction.
        return dao.db.invalidationTracker.createLiveData(arrayOf("blu_session"), false, DayRideStatsCallable(dao, query))
    }

    val totalDistance: LiveData<Long>
        get() {
            val dao = sessionDao as BluSessionDao
            // Sums distance over every row, with no end_timestamp or temporary filter, unlike
            // getRideStats.
            val query = RoomSQLiteQuery.acquire("SELECT sum(distance) from blu_session LIMIT 1", 0)
            return dao.db.invalidationTracker.createLiveData(arrayOf("blu_session"), false, FirstLongCallable(dao, query))
        }

    fun getTotalRideStats(): LiveData<TotalRideStats> {
        val dao = sessionDao as BluSessionDao
        // Here duration is the raw end - start difference, not divided by 1000; rows with a null
        // end_timestamp add nothing because SQL sum skips nulls.
        val query = RoomSQLiteQuery.acquire(
            "SELECT sum(distance) as distance, sum((end_timestamp - start_timestamp )) as duration from blu_session LIMIT 1",
            0
        )
        return dao.db.invalidationTracker.createLiveData(arrayOf("blu_session"), false, TotalRideStatsCallable(dao, query))
    }

    fun logMiscellaneousEvent(
        miscellaneousEvent: MiscellaneousEvent
    ) {
        // The insert runs as a task through execute, so a submission error is only logged.
        execute { eventDao.insert(miscellaneousEvent) }
    }

    /**
     * Alias of logMiscellaneousEvent with identical behaviour.
     */
    fun insertEvent(miscellaneousEvent: MiscellaneousEvent) = logMiscellaneousEvent(miscellaneousEvent)

}
