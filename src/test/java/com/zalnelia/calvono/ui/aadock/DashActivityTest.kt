package com.zalnelia.calvono.ui.aadock

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import app.calvono.control.BluetoothConnectionManager.ConnectionState
import app.calvono.control.OtaState
import app.dash.ui.DashViewModel
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluService
import com.zalnelia.calvono.ui.aadock.pairing.PairingFragment
import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The dash host: helmet state (J25), the advance-setup prompt (J26), exit (J29) and the OTA screen (J32). */
@RunWith(RobolectricTestRunner::class)
class DashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(BluService::class.java).create().get()
    private val activity: DashActivity by lazy {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT)
        // The manifest's startup provider initializes WorkManager on Android; Robolectric starts no provider by itself.
        try { androidx.work.WorkManager.getInstance(app) } catch (e: IllegalStateException) { Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java) }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluService::class.java),
            service.onBind(Intent(app, BluService::class.java)))
        Robolectric.buildActivity(DashActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }
    private val nav get() = Navigation.findNavController(activity, R.id.fragContainer)

    @Test
    fun helmetStateMovesBetweenPairingAndDashboard() {
        val link = activity.bluService!!.deviceManager!!.connectionManager
        link.setState(ConnectionState.SCANNING)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.pairingFragment, nav.currentDestination?.id)
        assertEquals(PairingFragment.StatusMessage.LookingForDeviceState,
            ViewModelProvider(activity)[DashViewModel::class.java].pairingEvents.get())

        link.setState(ConnectionState.READY)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.dashboardFragment, nav.currentDestination?.id)
        // Advance setup neither done nor skipped yet
        assertEquals(AdvanceSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun otaScreenLeavesWhenTheUpdaterChecksAgain() {
        activity.bluService!!.deviceManager!!.connectionManager.setState(ConnectionState.READY)
        ShadowLooper.idleMainLooper()
        nav.navigate(ActionOnlyNavDirections(R.id.action_dashboardFragment_to_otaUpdateFragment))
        ShadowLooper.idleMainLooper()
        activity.bluService!!.deviceManager!!.otaUpdater.statusData.state = OtaState.Checking
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.dashboardFragment, nav.currentDestination?.id)
    }

    @Test
    fun exitBroadcastFinishesTheDash() {
        activity.sendBroadcast(Intent("BLU_NOTIFICATION_ACTION_EXIT").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
