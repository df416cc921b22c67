/*
 * Tears down what the connect handler set up when the device disconnects. It removes the weather
 * receiver, all queued WorkManager jobs, activity recognition, the speed, distance and location
 * state, the location updates and the session timer. It then shows the disconnected notification
 * state.
 */
package app.calvono.callbacks

import androidx.work.WorkManager
import app.notification.ServiceNotification
import com.zalnelia.calvono.service.BluService
import com.google.android.gms.location.ActivityRecognition

/**
 * ----------------------------------------------------------------------------------------
 * DisconnectHandler is the callback run when the CalvoNo device disconnects
 * @param service the BluService currently running
 */

class DisconnectHandler(private val service: BluService) : () -> Unit {
    override fun invoke() {
        service.apply {
            locationTracker?.apply {
                weatherProvider?.let { provider ->
                    try {
                        provider.context.unregisterReceiver(provider)
                    } catch (e: Exception) {
                    }
                    // This cancels every enqueued WorkManager job of the app, not only the weather
                    // job.
                    WorkManager.getInstance().cancelAllWork()
                }
                // activity updates are only removed once they have been requested
                if (this.activityMonitor.isRecognitionRequested()) {
                    val pendingIntent = this.activityMonitor.recognitionPendingIntent
                    ActivityRecognition.getClient(applicationContext)
                        .removeActivityUpdates(pendingIntent)
                        .addOnSuccessListener { }
                        .addOnFailureListener { }
                }
                // postValue lets these resets run off the main thread; observers see zero only
                // once the main thread delivers it, while lastSpeed and lastMaxSpeed are cleared
                // at once.
                locations.clear()
                speedData.postValue(0)
                maxSpeedData.postValue(0)
                lastSpeed = 0
                lastMaxSpeed = 0
                distanceData.postValue(0)
            }

            locationTracker?.locationCallback?.let { callback ->
                callback.fusedLocationClient?.removeLocationUpdates(callback)
            }
            sessionStore.stop()
            notificationManager?.updateNotification(ServiceNotification.State.DISCONNECTED)
        }
    }
}
