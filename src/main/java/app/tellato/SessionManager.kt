package app.tellato

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.location.Location
import androidx.room.RoomSQLiteQuery
import app.ble.state.ModeCode
import app.ble.state.PhoneState
import app.ble.state.PowerMode
import app.cache.AppDataModule
import app.calvono.control.DeviceStateLiveData
import app.calvono.control.FanStateLiveData
import app.data.RideStatsRepository
import app.database.dao.BluSessionDao
import app.database.dao.LocationDao
import app.database.dao.LocationQuery
import app.database.dao.SessionSaveTask
import com.zalnelia.brabetix.model.FanSpeed
import com.zalnelia.brabetix.model.MiscellaneousEvent
import com.zalnelia.brabetix.model.StateTransition
import com.zalnelia.brabetix.model.SurfaceClick
import com.zalnelia.brabetix.model.VolumeLevel
import com.zalnelia.brabetix.model.ridemetric.BluSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Records one ride session per helmet connection in the blu_session table: it opens when the
 * helmet is ready and closes when it disconnects, and meanwhile writes each state change, tap,
 * volume, fan speed and location to the session's event tables and adds up the counters and
 * durations that the ride statistics read.
 */
class SessionManager(
    val context: Context,
    private val deviceState: DeviceStateLiveData,
    private val volumeState: FanStateLiveData
) : CoroutineScope {

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    val bluSessionData: RideStatsRepository =
        (SessionApp.createRepositoryComponent(context) as AppDataModule).dataRepository

    var currentSession: BluSession? = null
        private set
    fun getSession() = currentSession

    /**
     * The firmware version last read from the helmet of the current session.
     */
    var firmwareVersion: String? = null
        private set

    private var lastState: PhoneState = PhoneState.OffState
    private var stateSince = 0L
    private var lastSpeed: PowerMode? = null
    private var speedSince = 0L
    private var speedIsAuto = false
    private var lastLocation: Location? = null
    private var speedSum = 0L
    private var speedCount = 0L

    fun onDeviceReady(device: BluetoothDevice) {
        val session = currentSession
        // A session that ended only moments ago continues; any other starts a new one.
        if (session != null && session.address == device.address && !isSessionStale(session)) {
            session.endTimestamp = null
            stateSince = System.currentTimeMillis()
            speedSince = stateSince
            save(session)
            return
        }
        val now = System.currentTimeMillis()
        val started = BluSession(BluSession.generateId(device.address), device.address, now, false).apply {
            fanSpeed = arrayListOf(0L, 0L, 0L, 0L)
            distance = 0L
            if (volumeState.batteryLevel > 0) startBattery = volumeState.batteryLevel
        }
        currentSession = started
        lastState = deviceState.mediaState
        stateSince = now
        lastSpeed = null
        lastLocation = null
        speedSum = 0L
        speedCount = 0L
        bluSessionData.execute { bluSessionData.sessionDao.insert(started) }
    }

    fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        val session = currentSession ?: return
        val now = System.currentTimeMillis()
        addStateDuration(session, now)
        addSpeedDuration(session, now)
        session.endTimestamp = now
        save(session)
        // The database's trigger deletes a session shorter than 600 s once it ends, so it cannot go on.
        if ((now - session.startTimeStamp) / 1000 < 600) currentSession = null
    }

    fun onStateChanged(device: BluetoothDevice, state: PhoneState) {
        val session = currentSession ?: return
        val now = System.currentTimeMillis()
        addStateDuration(session, now)
        when (state) {
            is PhoneState.PhoneCallIncoming -> session.phCallInCount = (session.phCallInCount ?: 0) + 1
            PhoneState.PhoneCallActive -> session.phCallActiveCount = (session.phCallActiveCount ?: 0) + 1
            PhoneState.VoiceActiveState -> session.vaCount = (session.vaCount ?: 0) + 1
            else -> {
                // An incoming call that goes back to idle without being taken counts as missed.
                if (lastState is PhoneState.PhoneCallIncoming && state == PhoneState.IdleState) {
                    session.phCallMissedCount = (session.phCallMissedCount ?: 0) + 1
                }
            }
        }
        lastState = state
        stateSince = now
        val transition = StateTransition(session.id, state.label, now)
        bluSessionData.execute { bluSessionData.stateDao.insert(transition) }
        save(session)
    }

    fun onSurfaceTapped(device: BluetoothDevice, tap: ModeCode) {
        val session = currentSession ?: return
        val click = SurfaceClick(session.id, tap.code, System.currentTimeMillis())
        bluSessionData.execute { bluSessionData.surfaceDao.insert(click) }
    }

    fun onVolumeChanged(device: BluetoothDevice, volume: Int, isMuted: Boolean) {
        val session = currentSession ?: return
        val level = VolumeLevel(session.id, volume, System.currentTimeMillis(), volumeState.pending)
        bluSessionData.execute { bluSessionData.volumeDao.insert(level) }
    }

    fun onSpeedChanged(device: BluetoothDevice, speed: PowerMode, isAuto: Boolean) {
        val session = currentSession ?: return
        val now = System.currentTimeMillis()
        addSpeedDuration(session, now)
        lastSpeed = speed
        speedSince = now
        speedIsAuto = isAuto
        val fanSpeed = FanSpeed(session.id, speed.level, volumeState.batteryLevel, now, isAuto)
        bluSessionData.execute { bluSessionData.fanDao.insert(fanSpeed) }
    }

    fun onBatteryChanged(device: BluetoothDevice, level: Int) {
        val session = currentSession ?: return
        if (session.startBattery == null) session.startBattery = level
        session.endBattery = level
    }

    /**
     * Distance adds up the legs between fixes in metres; the speeds are kept in km/h.
     */
    fun onLocationChanged(location: Location) {
        val session = currentSession ?: return
        lastLocation?.let { session.distance = (session.distance ?: 0L) + it.distanceTo(location).toLong() }
        lastLocation = location
        val kmh = (location.speed * 3.6f).toLong()
        speedSum += kmh
        speedCount++
        session.speedAvg = speedSum / speedCount
        if (kmh > (session.speedMax ?: 0L)) session.speedMax = kmh
        if (session.startLocation == null) session.startLocation = "${location.latitude},${location.longitude}"
        session.endLocation = "${location.latitude},${location.longitude}"
        val point = com.zalnelia.brabetix.model.Location(session.id, location.latitude, location.longitude, location.speed, location.time)
        bluSessionData.execute { bluSessionData.locationDao.insert(point) }
    }

    fun updateFirmwareVersion(address: String, version: String) {
        if (currentSession?.address == address) firmwareVersion = version
    }

    fun logQuickReply() {
        val session = currentSession ?: return
        session.waMsgReplyCount = (session.waMsgReplyCount ?: 0) + 1
        logEvent(session, MiscellaneousEvent.Event.WaMsgReply)
    }

    fun logVnOtherEvent() {
        val session = currentSession ?: return
        session.vnOtherCount = (session.vnOtherCount ?: 0) + 1
        logEvent(session, MiscellaneousEvent.Event.VnOther)
    }

    fun logVrRecordEvent() {
        val session = currentSession ?: return
        session.vnRecCount = (session.vnRecCount ?: 0) + 1
        logEvent(session, MiscellaneousEvent.Event.VrRecord)
    }

    /**
     * A session that ended more than five minutes ago is stale; an open session never is.
     */
    fun isSessionStale(session: BluSession): Boolean {
        val end = session.endTimestamp ?: return false
        return System.currentTimeMillis() - end > STALE_AFTER_MILLIS
    }

    /**
     * Reopens the last session after a short drop, so the ride goes on in the same record.
     */
    fun getRecentSession(): BluSession? {
        val session = currentSession ?: return null
        if (isSessionStale(session)) return null
        session.endTimestamp = null
        save(session)
        return session
    }

    private fun logEvent(session: BluSession, event: MiscellaneousEvent.Event) {
        bluSessionData.logMiscellaneousEvent(MiscellaneousEvent(session.id, event.toString(), System.currentTimeMillis()))
        save(session)
    }

    private fun save(session: BluSession) {
        bluSessionData.execute { SessionSaveTask(bluSessionData.sessionDao as BluSessionDao, session).call() }
        // The end-of-ride trigger clears a kept ride's distance; it is then summed from the ride's fixes.
        if (session.endTimestamp != null) bluSessionData.execute { saveDistance(session.id) }
    }

    private fun saveDistance(id: String) {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM location WHERE session_id LIKE ? ORDER BY timestamp", 1)
        query.bindString(1, id)
        val fixes = LocationQuery(bluSessionData.locationDao as LocationDao, query).call()
        val dao = bluSessionData.sessionDao as BluSessionDao
        val statement = dao.updateDistanceStatement.acquire()
        statement.bindLong(1, com.zalnelia.brabetix.model.Location.totalDistance(fixes))
        statement.bindString(2, id)
        dao.db.runInTransaction(Runnable { statement.executeUpdateDelete() })
        dao.updateDistanceStatement.release(statement)
    }

    private fun addStateDuration(session: BluSession, now: Long) {
        val seconds = ((now - stateSince) / 1000).toInt()
        when (lastState) {
            PhoneState.MusicState -> session.musicDuration = (session.musicDuration ?: 0) + seconds
            PhoneState.PhoneCallActive -> session.phCallDuration = (session.phCallDuration ?: 0) + seconds
            PhoneState.RingPlayingState -> session.rpCallDuration = (session.rpCallDuration ?: 0) + seconds
            else -> Unit
        }
        stateSince = now
    }

    private fun addSpeedDuration(session: BluSession, now: Long) {
        val speed = lastSpeed ?: return
        val millis = now - speedSince
        val durations = session.fanSpeed ?: arrayListOf(0L, 0L, 0L, 0L)
        durations[speed.level] = durations[speed.level] + millis / 1000
        session.fanSpeed = durations
        if (speedIsAuto) session.dynamicFanDuration = (session.dynamicFanDuration ?: 0) + (millis / 1000).toInt()
        speedSince = now
    }

    companion object {
        private const val STALE_AFTER_MILLIS = 5 * 60 * 1000L
    }
}
