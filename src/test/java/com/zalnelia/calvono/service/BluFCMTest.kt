package com.zalnelia.calvono.service

import android.app.Application
import app.feature.device.AppExecutors
import app.prefs.AppPreferences
import com.google.firebase.messaging.RemoteMessage
import com.zalnelia.brabetix.local.BluDatabase
import com.zalnelia.calvono.BluApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

/** One test per push that BluFCM handles: device command, campaign, referral reward and token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BluApp::class)
class BluFCMTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val fcm by lazy { Robolectric.buildService(BluFCM::class.java).create().get() }

    private fun push(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("blu@fcm.googleapis.com").setData(mapOf(*data)).build()
        // FCM delivers on a worker thread; the database refuses the main thread.
        thread { fcm.onMessageReceived(message) }.join()
    }

    private fun count(table: String, key: String, id: String): Long {
        // The saves run on the disk executor; give them a moment.
        repeat(50) {
            val n = BluDatabase.getInstance(app).openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table WHERE $key = ?", arrayOf(id))
                .use { it.moveToFirst(); it.getLong(0) }
            if (n > 0) return n
            Thread.sleep(50)
        }
        return 0
    }

    @Test
    fun deviceCommandIsHandedToTheService() {
        push("type" to "BluFirebaseNotification", "action" to "SPEED_TURBO", "action_version" to "2")
        val started = shadowOf(app).nextStartedService
        assertEquals("GOOGLE_ACTION_COMMAND", started.action)
        assertEquals("SPEED_TURBO", started.getStringExtra("GOOGLE_ACTION_COMMAND_KEY"))
        assertEquals("2", started.getStringExtra("GOOGLE_ACTION_VER_KEY"))
    }

    @Test
    fun campaignIsStoredAsANotification() {
        push("type" to "topicNotif", "data" to """{"id":"c1","template":"textL","body":{"title":"Ride safe","description":"New"},
            "time":1,"expireTime":2,"media":{"posterUrl":null},"button":[]}""")
        assertEquals(1L, count("_notifications", "id", "c1"))
    }

    @Test
    fun approvedReferralSavesTheRewardAndANotification() {
        push("type" to "referral", "data" to """{"rewardId":"r1","orderData":{"orderId":"o","orderDate":1,"shippingFullName":"A"},
            "rewardStatus":"approved","rewardBody":{"shortMessage":"You earned a reward","message":"Thanks"},"time":5}""")
        assertEquals(1L, count("_rewards", "rewardId", "r1"))
        assertEquals(1L, count("_notifications", "id", "r1"))
    }

    @Test
    fun newTokenIsKept() {
        fcm.onNewToken("token-1")
        val preferences = AppPreferences.getInstance(AppExecutors(), app)
        repeat(50) { if (preferences.getString(AppPreferences.PrefKey.FcmToken) == null) Thread.sleep(50) }
        assertEquals("token-1", preferences.getString(AppPreferences.PrefKey.FcmToken))
    }
}
