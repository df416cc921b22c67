package app.data

import androidx.room.RoomSQLiteQuery
import app.database.dao.BluSessionDao
import app.database.dao.LocationDao
import app.database.dao.LocationQuery
import app.database.dao.SessionQuery
import app.database.dao.SessionSaveTask
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.local.BluDatabase
import com.zalnelia.brabetix.model.FanSpeed
import com.zalnelia.brabetix.model.Location
import com.zalnelia.brabetix.model.MiscellaneousEvent
import com.zalnelia.brabetix.model.StateTransition
import com.zalnelia.brabetix.model.SurfaceClick
import com.zalnelia.brabetix.model.VolumeLevel
import com.zalnelia.brabetix.model.ridemetric.AssistantAction
import com.zalnelia.brabetix.model.ridemetric.BluSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RideSessionTest {
    private val db: BluDatabase = freshDatabase()
    private val executors = AppExecutors()
    private val repository = RideStatsRepository(db.sessionDao(), db.stateTransitionDao(), db.fanSpeedDao(), db.miscEventDao(),
        db.surfaceClickDao(), db.volumeLevelDao(), db.assistantActionDao(), db.locationDao(), executors)
    private val sessionDao = db.sessionDao() as BluSessionDao

    private fun session(id: String) = offMain {
        SessionQuery(sessionDao, RoomSQLiteQuery.acquire("SELECT * FROM blu_session WHERE id = ?", 1).apply { bindString(1, id) }).call()
    }

    private fun ride(id: String, start: Long): BluSession {
        val s = BluSession(id, "AA:BB:CC:DD:EE:FF", start, false)
        offMain { sessionDao.insert(s) }
        repository.execute(FanSpeedRunnable(repository, FanSpeed(id, 1, 90, start, false)))
        repository.execute(FanSpeedRunnable(repository, FanSpeed(id, 2, 80, start + 300_000, true)))
        repository.execute(VolumeLevelRunnable(repository, VolumeLevel(id, 1, start, false)))
        repository.execute(StateTransitionRunnable(repository, StateTransition(id, "phn_active", start + 100_000)))
        repository.execute(StateTransitionRunnable(repository, StateTransition(id, "music", start + 200_000)))
        repository.execute(LocationRunnable(repository, Location(id, 12.5, 77.5, 10f, start)))
        repository.execute(LocationRunnable(repository, Location(id, 12.6, 77.6, 20f, start + 250_000)))
        repository.execute(SurfaceClickRunnable(repository, SurfaceClick(id, 1, start + 70_000)))
        repository.execute(AssistantActionRunnable(repository, AssistantAction(id, "fan_control", start + 60_000)))
        repository.logMiscellaneousEvent(MiscellaneousEvent(id, MiscellaneousEvent.Event.WaMsgRead.toString(), start + 50_000))
        drain(executors)
        return s
    }

    @Test
    fun eventsAreRecordedAndEndingARideFillsItsTotals() {
        val s = ride("s1", 1_000_000)
        s.endTimestamp = 1_700_000
        offMain { SessionSaveTask(sessionDao, s).call() }
        val stored = session("s1")!!
        assertEquals(90, stored.startBattery)
        assertEquals(80, stored.endBattery)
        assertEquals(20L, stored.speedMax)
        assertEquals(1, stored.phCallActiveCount)
        assertEquals(100, stored.phCallDuration)
        assertEquals(500, stored.musicDuration)
        assertEquals(1, stored.waMsgCount)
        assertEquals(1, stored.vaActionFanCount)
        assertEquals(arrayListOf(0L, 300L, 400L, 0L), stored.fanSpeed)
        assertEquals(400, stored.dynamicFanDuration)
        assertEquals("12.5,77.5", stored.startLocation)
        assertEquals("12.6,77.6", stored.endLocation)
    }

    @Test
    fun rideShorterThanTenMinutesIsDeletedWithItsEvents() {
        val s = ride("s2", 5_000_000)
        s.endTimestamp = 5_000_000 + 599_999
        offMain { SessionSaveTask(sessionDao, s).call() }
        assertNull(session("s2"))
        val locations = offMain {
            LocationQuery(db.locationDao() as LocationDao, RoomSQLiteQuery.acquire("SELECT * FROM location", 0)).call()
        }
        assertEquals(0, locations.size)
    }
}
