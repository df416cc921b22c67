package com.zalnelia.calvono.ui.aadock

import android.content.ComponentName
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.room.RoomSQLiteQuery
import app.data.offMain
import app.database.dao.VoiceNoteDao
import app.database.dao.VoiceNoteListCallable
import androidx.recyclerview.widget.RecyclerView
import com.zalnelia.brabetix.model.VoiceNote
import com.zalnelia.calvono.ui.voicenotes.VoiceNotesActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import app.calvono.control.BluetoothConnectionManager.ConnectionState
import app.calvono.control.OtaState
import app.dash.ui.DashViewModel
import app.feedback.FeedbackViewModel
import app.manual.wizard.ManualWizardFragment
import ui.usermanual.UserManualFragment
import com.zalnelia.brabetix.local.BluDatabase
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackExternalData
import com.zalnelia.brabetix.model.cloudconfig.tips.TipData
import com.zalnelia.brabetix.model.cloudconfig.tips.TipTemplate
import com.zalnelia.brabetix.model.trigger.Gate
import com.zalnelia.brabetix.model.trigger.RootCondition
import com.zalnelia.brabetix.model.trigger.Trigger
import kotlinx.coroutines.runBlocking
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluService
import com.zalnelia.calvono.ui.aadock.pairing.PairingFragment
import com.zalnelia.calvono.ui.newui.tips.TipsBarFragment
import com.zalnelia.calvono.ui.newui.tips.TipsDetailedVideoFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The dash host: helmet state (J25), the advance-setup prompt (J26), exit (J29), the OTA screen (J32), the voice notes from its menu (J44) and the suggestions (J39), a tip's details and a manual among them. */
@RunWith(RobolectricTestRunner::class)
class DashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(BluService::class.java).create().get()
    private val controller by lazy {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT)
        // The manifest's startup provider initializes WorkManager on Android; Robolectric starts no provider by itself.
        try { androidx.work.WorkManager.getInstance(app) } catch (e: IllegalStateException) { Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java) }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluService::class.java),
            service.onBind(Intent(app, BluService::class.java)))
        Robolectric.buildActivity(DashActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }
    }
    private val activity: DashActivity get() = controller.get()
    private val nav get() = Navigation.findNavController(activity, R.id.fragContainer)
    /** Lets the app's other threads and the main looper run until done holds, or about 3 s pass. */
    private fun waitFor(done: () -> Boolean) = repeat(100) { if (!done()) { Thread.sleep(30); ShadowLooper.idleMainLooper() } }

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
    fun storedFeedbackShowsOnThePairingScreenAndFinishingItReturns() = runBlocking {
        val database = BluDatabase.getInstance(app)
        val feedback = Feedback("Rate us", "sheet1", 1, "store", FeedbackNegativeTrackExternalData("Tell us", null, "true"),
            RootCondition("false", Gate.AND, arrayListOf()), null)
        database.feedbackDao().replace(feedback)
        database.triggerDao().replace(listOf(Trigger.Builder().build(feedback)))
        val suggestions = Navigation.findNavController(activity, R.id.fragContainer2)
        // Back on the pairing screen, the stored suggestions are checked
        activity.bluService!!.deviceManager!!.connectionManager.setState(ConnectionState.SCANNING)
        ShadowLooper.idleMainLooper()
        controller.pause().resume()
        // The trigger check reads the database off the main thread
        waitFor { suggestions.currentDestination?.id == R.id.feedbackRatingFragment }
        assertEquals(R.id.feedbackRatingFragment, suggestions.currentDestination?.id)

        ViewModelProvider(activity)[FeedbackViewModel::class.java].clickFinish(activity.findViewById(R.id.fragContainer2))
        waitFor { suggestions.currentDestination?.id == R.id.dashSuggestionFragment }
        assertEquals(R.id.dashSuggestionFragment, suggestions.currentDestination?.id)
        assertEquals(Lifecycle.State.RESUMED, suggestions.currentBackStackEntry?.lifecycle?.currentState)
        assertNotNull(database.triggerDao().getTriggerSorted().single().completedAt)
    }

    @Test
    fun tippedVideoOpensInASheetWithTheTipOfTheBar() = runBlocking {
        val database = BluDatabase.getInstance(app)
        val tip = TipData("fan_video", 1, "Tip", TipTemplate.VIDEO, "Turbo in a minute", null, null, "vid42")
        database.tipsDao().replace(tip)
        database.triggerDao().replace(listOf(Trigger.Builder().build(tip)))
        activity.bluService!!.deviceManager!!.connectionManager.setState(ConnectionState.SCANNING)
        ShadowLooper.idleMainLooper()
        controller.pause().resume()
        val suggestions = FragmentManager.findFragment<Fragment>(activity.findViewById(R.id.fragContainer2)).childFragmentManager
        val bar = { suggestions.primaryNavigationFragment as? TipsBarFragment }
        waitFor { runCatching { bar()!!.viewModel.currentTip.get() != null }.getOrDefault(false) }
        bar()!!.binder.root.performClick()
        waitFor { suggestions.fragments.any { it is TipsDetailedVideoFragment } }
        val sheet = suggestions.fragments.filterIsInstance<TipsDetailedVideoFragment>().single().viewModel
        assertEquals("Turbo in a minute", sheet.title.get())
        assertEquals("vid42", sheet.youtubeVideoId.get())
        // The other tests' suggestions start from none
        offMain { database.clearAllTables() }
    }

    @Test
    fun manualOfASuggestionShowsItsStepsAcrossTheDialog() {
        // As the feedback's suggestion opens it
        ManualWizardFragment.newInstance(false, UserManualFragment.getSetupManuals()[0]).show(activity.supportFragmentManager, "ManualWizardFragment")
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentByTag("ManualWizardFragment") as ManualWizardFragment
        assertTrue("${fragment.binder.rvContainer.width} of ${fragment.binder.root.width}", fragment.binder.rvContainer.width * 2 > fragment.binder.root.width)
        // Its window goes before the next test's starts
        fragment.dismiss()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun menuOpensTheVoiceNotesWhereASwipedNoteIsMuted() {
        kotlin.concurrent.thread { BluDatabase.getInstance(app).voiceNoteDao().insert(VoiceNote("note.m4a", 12.5, 77.25, 1_000, "Rider", "r@x.y")) }.join()
        ViewModelProvider(activity)[DashViewModel::class.java].onCancelClick(activity.findViewById(R.id.fragContainer))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.action_voice_notes).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VoiceNotesActivity::class.java.name, started.component?.className)
        val list = Robolectric.buildActivity(VoiceNotesActivity::class.java, started).setup().get().findViewById<RecyclerView>(R.id.rvContainer)
        // The paged list loads off the main thread
        fun shown(text: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstNotNullOfOrNull { row ->
            ArrayList<View>().also { row.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()?.let { row to it } }
        waitFor { shown("12.5,77.25") != null }
        // A finger swipes the note to the left from its place text: the actions show, and Mute mutes it
        val (row, text) = shown("12.5,77.25")!!
        val at = IntArray(2).also { text.getLocationInWindow(it) }.zip(IntArray(2).also { row.getLocationInWindow(it) }) { a, b -> a - b }
        listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_UP to 100).forEach {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, it.first, at[0] + text.width / 2f - it.second, at[1] + text.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper()
        (shown("Mute")!!.second.parent as View).performClick()
        fun muted() = offMain { VoiceNoteListCallable(BluDatabase.getInstance(app).voiceNoteDao() as VoiceNoteDao,
            RoomSQLiteQuery.acquire("SELECT * FROM _voice_note WHERE isMuted = 1", 0)).call() }.map { it.fileName }
        waitFor { "note.m4a" in muted() }
        assertTrue("note.m4a" in muted())
    }

    @Test
    fun exitBroadcastFinishesTheDash() {
        activity.sendBroadcast(Intent("BLU_NOTIFICATION_ACTION_EXIT").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
