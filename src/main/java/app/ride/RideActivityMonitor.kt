/*
 * Requests Activity Recognition updates delivered to a service through a PendingIntent. It also
 * holds the rider's activity state as LiveData, starting at UNKNOWN, and a list of weakly held
 * ActivityListeners. Construction fills a list of enter and exit transitions. requestUpdates must
 * run before recognitionPendingIntent is read, and isRecognitionRequested reports whether it has.
 * Success and failure of the request go to shared listener instances, and failures are logged only
 * at debug level.
 */
package app.ride

import timber.log.Timber
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.zalnelia.brabetix.model.RiderActivityState
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.lang.ref.WeakReference

class RideActivityMonitor() {

    /**
     * Reading this before requestUpdates throws UninitializedPropertyAccessException.
     */
    lateinit var recognitionPendingIntent: PendingIntent

    /**
     * True once requestUpdates has set recognitionPendingIntent.
     */
    fun isRecognitionRequested() = ::recognitionPendingIntent.isInitialized

    /**
     * Holds ten entries after init: one enter and one exit for each of five activity types.
     */
    private val transitionRequests = arrayListOf<ActivityTransition>()

    init {
        setupTransitions()
    }

    // enter (0) and exit (1) transitions for in-vehicle, on-bicycle, running, walking and still
    private fun setupTransitions() {
        transitionRequests.add(ActivityTransition.Builder().setActivityType(0).setActivityTransition(0).build())
        transitionRequests.add(ActivityTransition.Builder().setActivityType(0).setActivityTransition(1).build())

        transitionRequests.add(ActivityTransition.Builder().setActivityType(1).setActivityTransition(0).build())
        transitionRequests.add(ActivityTransition.Builder().setActivityType(1).setActivityTransition(1).build())

        transitionRequests.add(ActivityTransition.Builder().setActivityType(8).setActivityTransition(0).build())
        transitionRequests.add(ActivityTransition.Builder().setActivityType(8).setActivityTransition(1).build())

        transitionRequests.add(ActivityTransition.Builder().setActivityType(7).setActivityTransition(0).build())
        transitionRequests.add(ActivityTransition.Builder().setActivityType(7).setActivityTransition(1).build())

        transitionRequests.add(ActivityTransition.Builder().setActivityType(3).setActivityTransition(0).build())
        transitionRequests.add(ActivityTransition.Builder().setActivityType(3).setActivityTransition(1).build())

        // the request object is created but not registered
        ActivityTransitionRequest(transitionRequests)
    }

    /**
     * Second name for requestUpdates with identical behaviour.
     */
    fun requestActivityUpdates(context: Context, interval: Long, clazz: Class<*>) = requestUpdates(context, interval, clazz)
    /**
     * Uses the same action, component and request code 8011 on every call, so with
     * FLAG_UPDATE_CURRENT a repeat call matches the existing PendingIntent instead of making
     * another. FLAG_MUTABLE lets Activity Recognition add its result extras. interval is the
     * detection interval in milliseconds.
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
                    or PendingIntent.FLAG_MUTABLE
            )
        }
        val task = ActivityRecognition.getClient(context)
            .requestActivityUpdates(interval, recognitionPendingIntent)
        task.addOnSuccessListener(SuccessListener.instance)
        task.addOnFailureListener(ActivityFailureLogger.instance)
    }

    /**
     * Created on the first getActivityState call; setting value there requires that first call to
     * run on the main thread.
     */
    private val activityStateLiveData by lazy {
        MutableLiveData<RiderActivityState>().also {
            it.value = RiderActivityState.UNKNOWN
        }
    }

    fun getActivityState(): LiveData<RiderActivityState> {
        return activityStateLiveData
    }

    /**
     * Weak references do not keep listeners alive; RideMetricsTracker adds its listener here.
     */
    val listeners = arrayListOf<WeakReference<ActivityListener>>()

    interface ActivityListener {
        fun onStill()
        fun onWalking()
        fun onTransitionEntered()
        fun onRiding()
    }

    class SuccessListener : OnSuccessListener<Void> {
        companion object {
            val instance = SuccessListener()
        }

        override fun onSuccess(p0: Void?) {
        }
    }

    class ActivityFailureLogger : OnFailureListener {

        companion object {
            val instance = ActivityFailureLogger()
        }

        /**
         * Logs only the exception message, not the stack trace.
         */
        override fun onFailure(p0: Exception) {
            Timber.d(p0.message)
        }
    }

}
