package com.zalnelia.calvono.ui.aafeaturesetup

import android.Manifest
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import app.calmetia.CalmeTiaViewModel
import app.nav.voicenote.ActionVoiceNoteToCalmeTia
import app.setup.feature.FeatureSetupViewModel
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import com.zalnelia.calvono.ui.view.WizardStatusView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The advance-setup wizard steps (J34) and the permission screen they open (J35). */
@RunWith(RobolectricTestRunner::class)
class AdvanceSetupTest {
    private val activity = Robolectric.buildActivity(AdvanceSetupActivity::class.java).setup().get()
    private val nav = Navigation.findNavController(activity, R.id.fragContainer)
    private val wizard = ViewModelProvider(activity)[FeatureSetupViewModel::class.java]
    private val permissions = ViewModelProvider(activity)[CalmeTiaViewModel::class.java]

    @Test
    fun refusedStepMovesOnWithoutBeingDone() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        wizard.navigateToNextFeature(activity, nav)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.googleActionFragment, nav.currentDestination?.id)
        // The sign-in screen answers "not granted": the step stays Active and the wizard goes on
        permissions.permissionRequests.value = Pair(Permission.LoginState, false)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.wpAnnouncementFragment, nav.currentDestination?.id)
        assertEquals(WizardStatusView.StepState.Active, wizard.statuses[0])
        assertTrue(wizard.grantedPermissions.contains(Permission.LoginState))
    }

    @Test
    fun permissionScreenAsksThenPublishesTheGrant() {
        wizard.featureIndex.set(wizard.features.indexOf(app.feature.FeatureItem.VoiceNote2))
        nav.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_voiceNoteFragment))
        nav.navigate(ActionVoiceNoteToCalmeTia(Permission.MicrophonePermission))
        ShadowLooper.idleMainLooper()
        permissions.granted.value = true
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))

        // The user allows it in the system dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragContainer)!!
            .childFragmentManager.primaryNavigationFragment!!
        screen.onRequestPermissionsResult(9091, arrayOf(Manifest.permission.RECORD_AUDIO),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper()
        assertEquals(Pair(Permission.MicrophonePermission, true), permissions.permissionRequests.value)
        // The step's other permission (location while recording) is asked next
        assertEquals(R.id.calmeTiaFragment, nav.currentDestination?.id)
    }

    @Test
    fun locationIsAskedAloneNotTogetherWithBackgroundLocation() {
        wizard.featureIndex.set(wizard.features.indexOf(app.feature.FeatureItem.VoiceNote2))
        nav.navigate(ActionOnlyNavDirections(R.id.action_advanceSetupListFragment_to_voiceNoteFragment))
        nav.navigate(ActionVoiceNoteToCalmeTia(Permission.LocationVoicePermission))
        ShadowLooper.idleMainLooper()
        permissions.granted.value = true
        ShadowLooper.idleMainLooper()
        // Android 11 and later ignore a request that asks for both at once
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
