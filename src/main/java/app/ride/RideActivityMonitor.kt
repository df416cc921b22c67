package app.ride

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.zalnelia.brabetix.model.RiderActivityState
import app.tellato.i
import f.e.a.b.d.k.i.r_2
import f.e.a.b.h.c
import f.e.a.b.h.e
import f.e.a.b.h.i0
import f.e.a.b.n.f_2
import java.lang.ref.WeakReference
import l.q.s_2

class RideActivityMonitor() {

    /**
     * Set only by requestUpdates; reading it before that throws
     * UninitializedPropertyAccessException, and PendingIntentCanceller relies on it.
     */
    lateinit var recognitionPendingIntent: PendingIntent

    private val transitionRequests = arrayListOf<c>()

    init {
        setupTransitions()
    }

    // enter (0) and exit (1) transitions for in-vehicle, on-bicycle, running, walking and still
    private fun setupTransitions() {
        c.O(0)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(0, 0))
        c.O(1)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(0, 1))

        c.O(0)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(1, 0))
        c.O(1)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(1, 1))

        c.O(0)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(8, 0))
        c.O(1)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(8, 1))

        c.O(0)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(7, 0))
        c.O(1)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(7, 1))

        c.O(0)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(3, 0))
        c.O(1)
        i.m(true, "Activity type not set.")
        i.m(true, "Activity transition type not set.")
        transitionRequests.add(c(3, 1))

        // the request object is created but not registered
        e(transitionRequests, null, null)
    }

    /**
     * Each call replaces recognitionPendingIntent. The fixed request code 8011 with
     * FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and update its contents
     * rather than create another.
     */
    fun requestUpdates(context: Context, interval: Long, clazz: Class<*>) {
        recognitionPendingIntent = Intent(
            "BLU_SERVICE_ACTION_ACTIVITY_RESULT",
            null,
            context,
            clazz
        ).let { homeIntent ->
            PendingIntent.getService(
                context,
                8011,
                homeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val task = f.e.a.b.h.b(context).c(
            1,
            r_2.a().also {
                it.a = i0(interval, recognitionPendingIntent)
            }.a()
        )
        // Success needs no handling; a failure only logs the exception message.
        task.h(f.e.a.b.n.j_2.a, SuccessListener.instance)
        task.f(f.e.a.b.n.j_2.a, ActivityFailureLogger.instance)
    }

    /**
     * Seeded with UNKNOWN, so observers get a value before any activity result arrives.
     */
    private val activityStateLiveData by lazy {
        s_2<RiderActivityState>().also {
            it.l(RiderActivityState.UNKNOWN)
        }
    }

    fun getActivityState(): LiveData<RiderActivityState> {
        return activityStateLiveData
    }

    /**
     * Held weakly so listeners can be collected; get() may return null, and callers must keep
     * their own strong reference.
     */
    val listeners = arrayListOf<WeakReference<ActivityListener>>()

    interface ActivityListener {
        fun onRideStarted()
        fun onRideStopped()
        fun onRidePaused()
        fun onRideResumed()
    }

    /**
     * A shared stateless instance, reused for every request.
     */
    class SuccessListener : f_2<Void> {
        companion object {
            val instance = SuccessListener()
        }

        override fun a(p0: Void?) {
        }
    }

    class ActivityFailureLogger : f.e.a.b.n.e {

        companion object {
            val instance = ActivityFailureLogger()
        }

        override fun b(p0: Exception) {
            // Logs only the message, which may be null; FailureLogger logs the whole exception.
            u.a.a.d.b(p0.message)
        }
    }

}
