/*
 * Brings the service's tracking up when the device connects. It starts activity recognition if
 * permissions allow, starts location updates, re-registers the weather receiver and queues a
 * weather job that needs a network. It then starts the session timer and shows the connected
 * notification state. Each optional part is skipped when its holder is null.
 */
package app.calvono.callbacks

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.notification.ServiceNotification
import com.zalnelia.calvono.service.BluService
import com.zalnelia.blurider.BluWeatherProvider
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * ----------------------------------------------------------------------------------------
 * ConnectHandler is the callback run when the CalvoNo device connects
 * @param service the BluService currently running
 */

class ConnectHandler(private val service: BluService) : () -> Unit {
    override fun invoke() {
        service.apply {
            deviceManager?.notifier?.apply {
                // Activity updates are requested only when the notifier reports the permissions as
                // granted; otherwise this step is silently skipped.
                if (arePermissionsGranted()) locationTracker?.activityMonitor?.requestUpdates(
                    applicationContext,
                    1000L * 10,
                    BluService::class.java
                )
            }

            startLocationUpdate()
            locationTracker?.weatherProvider?.let { provider ->
                // unregister first so the receiver is registered only once
                try {
                    // Unregistering a receiver that was never registered throws, so the failure is
                    // swallowed; repeated connects therefore still end with a single registration.
                    provider.context.unregisterReceiver(provider)
                } catch (e: Exception) {
                }
                try {
                    // The weather broadcast is the app's own, so the receiver is not exported.
                    if (Build.VERSION.SDK_INT < 33)
                        provider.context.registerReceiver(provider, IntentFilter("WEATHER_INTENT_ACTION"))
                    else provider.context.registerReceiver(provider, IntentFilter("WEATHER_INTENT_ACTION"), Context.RECEIVER_NOT_EXPORTED)
                } catch (e: Exception) {
                }
                val workManager = WorkManager.getInstance()
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.timeInMillis = System.currentTimeMillis()
                val constraints = Constraints.Builder().apply {
                    setRequiredNetworkType(NetworkType.CONNECTED)
                }.build()
                // WorkManager holds this one-time weather job until a connected network is
                // available.
                val request = OneTimeWorkRequestBuilder<BluWeatherProvider.WeatherWorker>()
                    .setConstraints(constraints)
                    .setInitialDelay(calendar.get(Calendar.MINUTE) - 60L, TimeUnit.MINUTES)
                    .build()
                workManager.enqueue(request)
            }

            // RefreshTimerCallback subtracts the remaining millis from its own 365-day span, so
            // the elapsed time it posts is right only while that span matches the one given here;
            // EmptyCallback is passed as the finish action.
            sessionStore.start(
                TimeUnit.DAYS.toMillis(365),
                1000L,
                RefreshTimerCallback(service),
                EmptyCallback
            )
            notificationManager?.updateNotification(ServiceNotification.State.CONNECTED)
        }
    }
}
