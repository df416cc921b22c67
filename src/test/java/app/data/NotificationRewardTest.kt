package app.data

import android.os.Bundle
import android.os.Parcel
import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.cache.notification.NotificationDao
import app.cache.notification.NotificationDataSourceFactory
import app.cache.referral.RewardDao
import app.cache.referral.RewardDataSourceFactory
import app.data.user.repo.AppNotificationRepository
import app.data.user.repo.NotificationSaveTask
import app.data.user.repo.ReferralRewardRepository
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignBodyData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignButtonData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignMediaData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignTemplate
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudVoiceNoteCampaignData.CloudCampaignVoiceNoteBodyData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudVoiceNoteCampaignData.CloudVoiceNoteCampaignTemplate
import com.zalnelia.brabetix.model.fcm.referral.ReferralRewardData
import com.zalnelia.brabetix.model.profile.notification.AppNotification
import com.zalnelia.brabetix.model.profile.notification.AppVoiceNoteNotification
import com.zalnelia.brabetix.model.profile.referral.Reward
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class NotificationRewardTest {
    private val db = freshDatabase()
    private val executors = AppExecutors()

    private fun notification(id: String, time: Long) = AppNotification(id, CloudCampaignTemplate.TEXT, CloudCampaignBodyData("title $id", null),
        time, time + 1_000, CloudCampaignMediaData(null, null, null), arrayListOf(CloudCampaignButtonData("Open", "open")))

    /** Put in a Bundle written to a Parcel, as a dialog's arguments are when its screen's state is saved. */
    private fun throughParcel(value: Serializable): Any? {
        val parcel = Parcel.obtain()
        try {
            Bundle().apply { putSerializable("value", value) }.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return parcel.readBundle(javaClass.classLoader)!!.getSerializable("value")
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun notificationsAreSavedPagedCountedAndMarkedRead() {
        val repository = AppNotificationRepository(db.notificationDao(), db.voiceNotificationDao(), executors)
        repository.execute(NotificationSaveTask(repository, notification("n1", 1_000)))
        repository.execute(NotificationSaveTask(repository, notification("n2", 2_000)))
        drain(executors)
        assertEquals(2L, db.notificationDao().getUnreadCount().await { it == 2L })

        repository.deleteNotification("n1", 5_000)
        drain(executors)
        assertEquals(1L, db.notificationDao().getUnreadCount().await { it == 1L })

        val query = RoomSQLiteQuery.acquire("SELECT * FROM _notifications ORDER BY time  DESC", 0)
        val list = NotificationDataSourceFactory(db.notificationDao() as NotificationDao, query).toLiveData(10).await { it?.size == 2 }!!
        assertEquals(listOf("n2", "n1"), list.map { it.id })
        assertEquals(listOf(null, 5_000L), list.map { it.readTime })
        assertEquals("Open", list[0]!!.button[0].label)
        assertEquals(list[0], throughParcel(list[0]!!))

        val voice = AppVoiceNoteNotification("v1", CloudVoiceNoteCampaignTemplate.IN_RIDE, CloudCampaignVoiceNoteBodyData("hi"), 1, 2, 0)
        assertEquals(1L, offMain { db.voiceNotificationDao().insert(voice) })
    }

    @Test
    fun rewardsAreSavedAndPaged() {
        val repository = ReferralRewardRepository(db.rewardDao(), executors)
        val body = ReferralRewardData.ReferralRewardBodyData("CODE1", "100", 1, 2, "short", "message")
        repository.saveReward(Reward("r1", ReferralRewardData.ReferralOrderData("o1", 10, "Rider One"),
            ReferralRewardData.ReferralRewardStatus.REWARD_APPROVED, body, 3_000))
        drain(executors)
        val query = RoomSQLiteQuery.acquire("SELECT * FROM _rewards ORDER BY time DESC", 0)
        val rewards = RewardDataSourceFactory(db.rewardDao() as RewardDao, query).toLiveData(10).await { it?.size == 1 }!!
        assertEquals(ReferralRewardData.ReferralRewardStatus.REWARD_APPROVED, rewards[0]!!.rewardStatus)
        assertEquals("Rider One", rewards[0]!!.orderData.shippingFullName)
        assertEquals(rewards[0], throughParcel(rewards[0]!!))
    }
}
