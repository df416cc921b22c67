/*
 * Creates a per-session share link and writes the device's location for that session through the
 * profile repository's data source. Calling getShareLink, directly or through its two aliases,
 * creates the session id and turns tracking on; until then every location fix is ignored. While
 * saved is false each tracked fix sends an insert; once an insert's success callback sets saved,
 * fixes are sent as updates, no more than one per 60 seconds.
 */
package app.ble.state

import android.location.Location
import app.data.ProfileRepository
import app.data.user.repo.UserRepository
import app.ride.LocationListener
import com.zalnelia.brabetix.model.LiveLocation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class LiveLocationTracker(
        private val liveLocationData: ProfileRepository,
        private val userData: UserRepository
) : LocationListener {
    private var shareLink: String? = null
    private var sessionId: UUID? = null
    /**
     * Written by InsertSuccessListener on the main thread; it is never reset, so after one
     * successful insert this tracker only sends updates.
     */
    var saved = false
    private var tracking = false
    /**
     * Starts at zero, so the first fix after saved always passes the 60-second check.
     */
    private var lastUpdateTime: Long = 0

    private val baseUrl = "https://share.example/"
    fun getLiveLocationUrl() = getShareLink()
    fun generateLink() = getShareLink()
    fun onLocationChanged(location: Location) = onLocationUpdated(location)

    fun getShareLink(): String {
        // Locking on this makes concurrent callers share one session id and link.
        synchronized(this) {
            if (shareLink == null) {
                sessionId = UUID.randomUUID()
                tracking = true
                Timber.d("$baseUrl${userData.getCurrentUser()?.userName}/${sessionId.toString()}")
                // Link is baseUrl, user name, a slash and the session id; with no current user,
                // the template writes the text null in place of the name.
                shareLink = baseUrl + "${userData.getCurrentUser()?.userName}/${sessionId.toString()}"
                return shareLink as String
            } else {
                // Repeat calls keep the existing session id and link and only switch tracking back
                // on.
                tracking = true
                return shareLink as String
            }
        }
    }

    // The first fix inserts the session document; later fixes update it at most once a minute.
    override fun onLocationUpdated(location: Location) {
        if (tracking) {
            if (saved) {
                // Example: with the last update at 1,000 ms, a fix at 50,000 ms is skipped and one
                // at 61,000 ms is sent.
                if (System.currentTimeMillis() - lastUpdateTime >= TimeUnit.SECONDS.toMillis(60)) {
                    // Update and insert both carry the session id as docId; the !! on user name
                    // and email throws if there is no current user.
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
                    ) as Task<Void>
                    // Listeners run on the main thread, where saved is also written.
                    val executor: Executor = TaskExecutors.MAIN_THREAD
                    task.addOnSuccessListener(executor, UpdateSuccessListener)
                    task.addOnFailureListener(executor, UpdateFailureListener)
                    // Stamped when the request is issued, not on success, so a failed update still
                    // waits a full minute before the next one.
                    lastUpdateTime = System.currentTimeMillis()
                }
            } else {
                // Until the success callback arrives, each further tracked fix sends another
                // insert with the same docId.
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
                ) as Task<Void>
                val executor: Executor = TaskExecutors.MAIN_THREAD
                // Passes this tracker so a successful insert can set saved.
                task.addOnSuccessListener(executor, InsertSuccessListener<Void>(this))
                task.addOnFailureListener(executor, InsertFailureListener)
            }
        }
    }

}
