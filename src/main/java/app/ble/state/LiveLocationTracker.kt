package app.ble.state

import android.location.Location
import app.data.ProfileRepository
import app.data.user.repo.UserRepository
import app.ride.LocationListener
import com.zalnelia.brabetix.model.LiveLocation
import f.e.a.b.n.h0
import f.e.a.b.n.j_2
import u.a.a.d
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class LiveLocationTracker(
        private val liveLocationData: ProfileRepository,
        private val userData: UserRepository
) : LocationListener {
    private var shareLink: String? = null
    private var sessionId: UUID? = null
    var saved = false
    private var tracking = false
    private var lastUpdateTime: Long = 0

    private val baseUrl = "https://share.example/"

    /**
     * The first call makes the session id and link; later calls return the same link. Both paths
     * turn tracking on, and nothing here turns it off.
     */
    fun getShareLink(): String {
        synchronized(this) {
            if (shareLink == null) {
                sessionId = UUID.randomUUID()
                tracking = true
                d.b("$baseUrl${userData.getCurrentUser()?.userName}/${sessionId.toString()}")
                shareLink = baseUrl + "${userData.getCurrentUser()?.userName}/${sessionId.toString()}"
                return shareLink as String
            } else {
                tracking = true
                return shareLink as String
            }
        }
    }

    // The first fix inserts the session document; later fixes update it at most once a minute.
    override fun onLocationUpdated(location: Location) {
        // Fixes arriving before getShareLink has been called are dropped.
        if (tracking) {
            // saved is set by an asynchronous callback, so fixes that arrive before it runs each
            // send another insert with the same docId.
            if (saved) {
                // lastUpdateTime starts at 0, so the first update after the insert goes out at
                // once.
                if (System.currentTimeMillis() - lastUpdateTime >= TimeUnit.SECONDS.toMillis(60)) {
                    val task = liveLocationData.dataSource.update(
                            LiveLocation(
                                    userId = userData.getCurrentUser()?.userName!!,
                                    userEmail = userData.getCurrentUser()?.email!!,
                                    docId = sessionId.toString(),
                                    time = System.currentTimeMillis(),
                                    active = false,
                                    cords = HashMap<String, Double>().apply {
                                        this["lat"] = location.latitude
                                        this["lng"] = location.longitude
                                    }
                            )
                    ) as h0<Void>
                    val executor: Executor = j_2.a
                    task.h(executor, UpdateSuccessListener)
                    task.f(executor, UpdateFailureListener)
                    // Stamped when the request is sent, not on success.
                    lastUpdateTime = System.currentTimeMillis()
                }
            } else {
                val task = liveLocationData.dataSource.insert(
                        LiveLocation(
                                userId = userData.getCurrentUser()?.userName!!,
                                userEmail = userData.getCurrentUser()?.email!!,
                                time = System.currentTimeMillis(),
                                active = false,
                                cords = HashMap<String, Double>().apply {
                                    this["lat"] = location.latitude
                                    this["lng"] = location.longitude
                                }, docId = sessionId.toString()
                        )
                ) as h0<Void>
                val executor: Executor = j_2.a
                task.h(executor, InsertSuccessListener<Void>(this))
                task.f(executor, InsertFailureListener)
            }
        }
    }

}
