package app.data

import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.database.dao.BluSessionDao
import app.database.dao.DayRideStatsDataSourceFactory
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.model.ridemetric.BluSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RideStatsTest {
    private val db = freshDatabase()
    private val repository = RideStatsRepository(db.sessionDao(), db.stateTransitionDao(), db.fanSpeedDao(), db.miscEventDao(),
        db.surfaceClickDao(), db.volumeLevelDao(), db.assistantActionDao(), db.locationDao(), AppExecutors())
    private val day = 86_400_000L
    private val start = 1_699_948_800_000L

    init {
        fun session(id: String, startAt: Long, hours: Long, meters: Long, temporary: Boolean = false) =
            BluSession(id, "AA:BB", startAt, temporary).apply { endTimestamp = startAt + hours * 3_600_000; distance = meters }
        offMain {
            db.sessionDao().insert(session("old", start, 1, 10_000))
            db.sessionDao().insert(session("new", start + 2 * day, 2, 20_000))
            db.sessionDao().insert(session("new2", start + 2 * day + 3 * 3_600_000, 1, 5_000))
            db.sessionDao().insert(session("temp", start + 3 * day, 5, 99_000, temporary = true))
        }
    }

    @Test
    fun latestDayAndTotalsAreLiveData() {
        val latest = repository.getRideStats().await()!!
        assertEquals(2L, latest.rideCount)
        assertEquals(10_800L, latest.duration)
        assertEquals(25_000L, latest.distance)
        assertEquals(134_000L, repository.totalDistance.await())
        val totals = repository.getTotalRideStats().await()!!
        assertEquals(134_000L, totals.distance)
        assertEquals(9 * 3_600_000L, totals.duration)
    }

    @Test
    fun perDayListIsPagedNewestFirst() {
        val query = RoomSQLiteQuery.acquire("SELECT address, start_timestamp as timestamp, sum( (end_timestamp - start_timestamp) / 1000) as duration,count(DISTINCT id) as ride_count, sum(distance) as distance, avg(speed_avg) as speed_avg, max(speed_max) as speed_max, sum(ph_call_in_count) as ph_call_in_count, sum(ph_call_active_count) as ph_call_active_count, sum(ph_call_missed_count) as ph_call_missed_count, sum(wa_msg_count) as wa_msg_count, sum(wa_msg_reply_count) as wa_msg_reply_count, sum(wa_msg_reply_loc_count) as wa_msg_reply_loc_count, sum(vn_other_count) as vn_other_count, sum(vn_rec_count) as vn_rec_count, sum(vn_play_count) as vn_play_count, GROUP_CONCAT(fan_speed,';') as fan_speed, sum(dynamic_fan_duration) as dynamic_fan_duration, GROUP_CONCAT(volume_level,';') as volume_level, sum(ph_call_duration) as ph_call_duration, sum(rp_call_duration) as rp_call_duration, sum(va_count) as va_count, sum(va_action_fan_count) as va_action_fan_count, sum(va_action_volume_count) as va_action_volume_count, sum(va_action_melnolia_count) as va_action_melnolia_count, sum(va_action_other_count) as va_action_other_count, sum(music_duration) as music_duration FROM blu_session WHERE end_timestamp is NOT NULL AND temporary = 0 GROUP BY date((start_timestamp/1000), 'unixepoch', 'localtime') ORDER BY timestamp DESC", 0)
        val days = DayRideStatsDataSourceFactory(db.sessionDao() as BluSessionDao, query).toLiveData(pageSize = 10).await { it?.size == 2 }!!
        assertEquals(listOf(25_000L, 10_000L), days.map { it.distance })
    }

    @Test
    fun triggerRideStatsTakeTotalsAndMaxima() {
        val stats = runBlocking { db.sessionDao().getTriggerRideStats() }!!
        assertEquals(35_000L, stats.totalDistance)
        assertEquals(20_000L, stats.maxDistance)
        assertEquals(4 * 3600L, stats.totalRideDuration)
        assertEquals(7200L, stats.maxRideDuration)
        assertEquals(25_000L, stats.maxDayRideDistance)
        assertEquals(3 * 3600L, stats.maxDayRideDuration)
    }
}
