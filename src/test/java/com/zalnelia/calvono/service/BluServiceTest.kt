package com.zalnelia.calvono.service

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import app.calvono.control.BluetoothConnectionManager.ConnectionState
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.zalnelia.brabetix.model.RiderActivityState
import com.zalnelia.calvono.BluApp
import com.zalnelia.calvono.ui.aadock.DashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BluApp::class)
class BluServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun bluetoothAndLocationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun start(action: String = "BLU_SERVICE_ACTION_START"): ServiceController<BluService> =
        Robolectric.buildService(BluService::class.java, Intent(action, null, app, BluService::class.java)).create().startCommand(0, 1)

    @Test
    fun startPutsTheServiceInTheForegroundBuildsTheControllerAndScans() {
        BluService.startBluService(app)
        assertEquals("BLU_SERVICE_ACTION_START", shadowOf(app).nextStartedService.action)

        val service = start().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        val controller = service.deviceManager!!
        assertEquals(ConnectionState.SCANNING, controller.connectionManager.state)
        val binder = service.onBind(Intent(app, BluService::class.java)) as BluService.LocalBinder
        assertSame(service, binder.service)
    }

    @Test
    fun stoppingTheServiceReleasesItsWakeLock() {
        val controller = start()
        val wakeLock = BluService::class.java.getDeclaredField("wakeLock").apply { isAccessible = true }
            .get(controller.get()) as PowerManager.WakeLock
        assertTrue(wakeLock.isHeld)
        controller.destroy()
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun actionsOtherThanStartAreStartedPlainlyWithTheirExtras() {
        BluService.startBluServiceAction(app, "GOOGLE_ACTION_COMMAND", Bundle().apply { putString("GOOGLE_ACTION_COMMAND_KEY", "on") })
        val started = shadowOf(app).nextStartedService
        assertEquals("on", started.getStringExtra("GOOGLE_ACTION_COMMAND_KEY"))
    }

    @Test
    fun onlyConfidentActivityResultsChangeTheRiderState() {
        val service = start().get()
        val state = service.locationTracker!!.activityMonitor.getActivityState()
        fun result(type: Int, confidence: Int) = Intent("BLU_SERVICE_ACTION_ACTIVITY_RESULT", null, app, BluService::class.java)
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                ActivityRecognitionResult(DetectedActivity(type, confidence), 1L, 1L))

        service.onStartCommand(result(DetectedActivity.IN_VEHICLE, 40), 0, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RiderActivityState.UNKNOWN, state.value)

        service.onStartCommand(result(DetectedActivity.ON_BICYCLE, 80), 0, 3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RiderActivityState.RIDING, state.value)
    }

    @Test
    fun exitFromTheNotificationAsksFirstAndCancelTakesItBack() {
        val service = start().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun shown() = app.getSystemService(android.app.NotificationManager::class.java).activeNotifications.single { it.id == 1 }
            .notification.actions?.map { it.title.toString() }.orEmpty()
        service.onStartCommand(Intent("BLU_NOTIFICATION_ACTION_EXIT", null, app, BluService::class.java), 0, 2)
        assertEquals(listOf("OK", "Cancel"), shown())
        service.onStartCommand(Intent("BLU_NOTIFICATION_ACTION_CANCEL", null, app, BluService::class.java), 0, 3)
        assertEquals(listOf("Exit"), shown())
    }

    @Test
    fun theServiceNotificationOpensTheDashboardOnEveryTap() {
        val service = start().get()
        val tap = shadowOf(service).lastForegroundNotification.contentIntent
        tap.send()
        tap.send()
        assertEquals(DashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(DashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
