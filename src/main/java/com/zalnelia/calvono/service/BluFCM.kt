package com.zalnelia.calvono.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.navigation.NavDeepLinkBuilder
import app.glide.request.AppRequestManager as GlideRequests
import app.calvono.callbacks.CloudCampaignTarget
import app.calvono.callbacks.ReferralRewardTarget
import app.profile.landing.ProfileLandingFragmentArgs
import app.feature.device.AppExecutors
import app.data.user.repo.NotificationSaveTask
import app.data.user.repo.UserRepository
import app.cache.notification.AppNotificationCache
import app.cache.notification.NotificationDao
import app.prefs.AppPreferences
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.newui.profile.ProfileActivity
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData
import com.zalnelia.brabetix.model.fcm.referral.ReferralRewardData
import com.zalnelia.brabetix.model.profile.notification.AppNotification
import com.zalnelia.brabetix.model.profile.referral.Reward
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import timber.log.Timber
import java.util.ArrayList
import javax.inject.Inject

class BluFCM : FirebaseMessagingService() {

    @Inject
    lateinit var userData: UserRepository

    @Inject
    lateinit var globalDataSource: AppPreferences



    override fun onMessageReceived(message: RemoteMessage) {
        Timber.d("onMessageReceived ${message.data.map { "${it.key}: ${it.value}"}.joinToString(", ")}")

        // BluService START ACTION
        if (message.data.isNotEmpty() && message.data["type"] == "BluFirebaseNotification" && message.data["action"] != null) {
            run {
                val bundle = Bundle()
                bundle.putString("GOOGLE_ACTION_COMMAND_KEY", message.data["action"])
                bundle.putString("GOOGLE_ACTION_VER_KEY", message.data["action_version"])
                val i = Intent("GOOGLE_ACTION_COMMAND", null, this, BluService::class.java)
                i.putExtras(bundle)
                // This action does not put BluService in the foreground, so it is started as a plain
                // service; a high-priority message lets the app start it from the background.
                startService(i)
            }
        }
        // The type checks are independent; a message matching none of them is only logged.
        if (message.data.isNotEmpty() && message.data["type"] == "topicNotif") {
            // Campaign , announcement notification
            parseCampaignNotification(message.data["data"])
        }
        if (message.data.isNotEmpty() && message.data["type"] == "referral") {
            // Referral reward notification
            parseReferralNotification(message.data["data"])
        }
    }


    override fun onNewToken(token: String) {
        Timber.d("onNewToken token :  $token")
        globalDataSource.putSetting(AppPreferences.PrefKey.FcmToken , token)
    }

    private fun parseCampaignNotification (campaignNotificationData : String?) {
        if (campaignNotificationData == null) return

        try {
            val data = Gson().fromJson(campaignNotificationData, CloudCampaignData::class.java)
            // Gson returns null for empty input, and then nothing is saved or shown.
            data?.also {
                val newNotification = AppNotification(
                    it.id ,
                    it.template ,
                    it.body ,
                    it.time ,
                    it.expireTime,
                    it.media,
                    it.button
                )
                val notificationRepository = userData.notificationRepository
                // The notification is saved before the poster loads, so it stays stored even if
                // the image load fails.
                notificationRepository.execute(NotificationSaveTask(notificationRepository , newNotification))

                val applicationContext = applicationContext
                // The deep link opens ProfileActivity at profileLandingFragment with
                // landOnNotification set to true.
                val args = ProfileLandingFragmentArgs(true)
                val arguments = Bundle()
                arguments.putBoolean("landOnNotification", args.landOnNotification)
                val builder = NavDeepLinkBuilder(applicationContext)
                    .setComponentName(ProfileActivity::class.java)
                    .setGraph(R.navigation.nav_graph_profile)
                    .setDestination(R.id.profileLandingFragment)
                    .setArguments(arguments)
                // The task stack's PendingIntent is made immutable, which targets from API 31 on
                // require.
                val resultPendingIntent = builder.createTaskStackBuilder()
                    .getPendingIntent(R.id.profileLandingFragment, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                // Both notification paths share this channel id. Creating a channel that already
                // exists only refreshes its name and description, so a change to importance here
                // does not reach devices that already have the channel.
                val channelId = "com.zalnelia.calvono.C#2"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val name: CharSequence = applicationContext.getString(R.string.channel_quick_updates)
                    val description = applicationContext.getString(R.string.channel_quick_updates_desc)
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val mChannel = NotificationChannel(channelId, name, importance)
                    mChannel.description = description
                    val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(mChannel)
                }

                val bluNotificationNew = CloudCampaignTarget(this , it , resultPendingIntent)
                (Glide.with(applicationContext) as GlideRequests)
                    .asBitmap()
                    .load(it.media.posterUrl)
                    .into(bluNotificationNew)
            }
        } catch ( exception : Exception ) {
            Timber.d("parseCampaignNotification: $exception")
        }
    }

    private fun parseReferralNotification (referralRewardData : String?) {
        if (referralRewardData == null) return

        try {
            // Empty input gives a null result, so nothing is stored or shown.
            val rewardData = Gson().fromJson(referralRewardData, ReferralRewardData::class.java) ?: return

            // Only approved rewards are saved, but every status still produces a notification
            // below.
            if (rewardData.rewardStatus == ReferralRewardData.ReferralRewardStatus.REWARD_APPROVED) {
                userData.rewardRepository.saveReward(Reward(
                    rewardData.rewardId ,
                    rewardData.orderData ,
                    rewardData.rewardStatus ,
                    rewardData.rewardBody ,
                    rewardData.time))
            }

            // A referral is stored as a TEXT notification with empty media and no buttons. A
            // missing expiry becomes 0L.
            val newNotification = AppNotification(
                rewardData.rewardId ,
                CloudCampaignData.CloudCampaignTemplate.TEXT ,
                CloudCampaignData.CloudCampaignBodyData(rewardData.rewardBody.shortMessage , rewardData.rewardBody.message) ,
                rewardData.time ,
                rewardData.rewardBody.rewardExpiryTime ?: 0L ,
                CloudCampaignData.CloudCampaignMediaData(null , null , null) ,
                ArrayList()
            )
            // Insert the notification, or update it when it is already stored
            val notificationCache = userData.notificationRepository.appNotificationsDao as NotificationDao
            // A -1 from insert means the row was not inserted, so the stored notification is
            // updated instead. The transaction keeps insert and update together, and
            // endTransaction in finally rolls both back if setTransactionSuccessful is not
            // reached.
            notificationCache.database.beginTransaction()
            try {
                if (notificationCache.insert(newNotification) == -1L) {
                    notificationCache.update(newNotification)
                }
                notificationCache.database.setTransactionSuccessful()
            } finally {
                notificationCache.database.endTransaction()
            }


            val applicationContext = applicationContext
            val args = ProfileLandingFragmentArgs(true)
            val arguments = Bundle()
            arguments.putBoolean("landOnNotification", args.landOnNotification)
            val builder = NavDeepLinkBuilder(applicationContext)
                .setComponentName(ProfileActivity::class.java)
                .setGraph(R.navigation.nav_graph_profile)
                .setDestination(R.id.profileLandingFragment)
                .setArguments(arguments)
            val resultPendingIntent = builder.createTaskStackBuilder()
                .getPendingIntent(R.id.profileLandingFragment, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val channelId = "com.zalnelia.calvono.C#2"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name: CharSequence = applicationContext.getString(R.string.channel_quick_updates)
                val description = applicationContext.getString(R.string.channel_quick_updates_desc)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel = NotificationChannel(channelId, name, importance)
                mChannel.description = description
                val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(mChannel)
            }

            val bluNotificationNew = ReferralRewardTarget(this , rewardData , resultPendingIntent)
            (Glide.with(applicationContext) as GlideRequests)
                .asBitmap()
                .load(R.drawable.referral_asset)
                .into(bluNotificationNew)

        } catch ( exception : Exception ) {
            // Unreadable referral data is ignored
        }
    }

    override fun onCreate() {
        super.onCreate()
        // globalDataSource gets a value from AppPreferences first; the injection that follows then
        // sets both @Inject fields, so userData can be used only after it.
        lazyInitDependencies()
        BluApp.getComponent(applicationContext).inject(this)
    }
    private fun lazyInitDependencies () {
        if (!::globalDataSource.isInitialized) globalDataSource = AppPreferences.getGlobalDataSource(AppExecutors() ,applicationContext)
    }
}
