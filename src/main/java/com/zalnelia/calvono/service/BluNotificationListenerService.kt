package com.zalnelia.calvono.service

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.tellato.DeviceSetup
import app.feature.device.AppExecutors
import app.feature.notify.ParsedNotification
import app.prefs.AppPreferences
import timber.log.Timber

class BluNotificationListenerService : NotificationListenerService() {

    lateinit var notificationHandler : DeviceSetup
    lateinit var globalDataSource: AppPreferences

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate: ${hashCode()}")
        lazyInitDependencies()
    }
    private fun lazyInitDependencies () {
        // Each field is assigned only when it is still unset, so a second call keeps the existing
        // instances.
        if (!::notificationHandler.isInitialized) notificationHandler = DeviceSetup(applicationContext)
        if (!::globalDataSource.isInitialized) globalDataSource = AppPreferences.getGlobalDataSource(AppExecutors() , applicationContext)
    }


    override fun onDestroy() {
        Timber.d("onDestroy")
        super.onDestroy()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?, rankingMap: RankingMap?) {
        super.onNotificationPosted(sbn, rankingMap)
        // Notifications without actions are ignored entirely.
        if (sbn == null || sbn.notification.actions == null) return
        // The second parse argument is false for a posted notification and true in
        // onNotificationRemoved. A null result forwards nothing.
        ParsedNotification.PARSER.parse(sbn, false)?.also {
            applicationContext.apply {
                val bundle = Bundle()
                bundle.putParcelable("KEY_STATUS_NOTIFICATION", it)
                // Posted and removed events both reach BluService as ACTION_BLU_WP_MSG, with the
                // parsed notification stored under KEY_STATUS_NOTIFICATION.
                // This action does not put the service in the foreground, so it is started as a plain
                // service.
                val intent = Intent("ACTION_BLU_WP_MSG", null, this, BluService::class.java)
                intent.putExtras(bundle)
                startService(intent)
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?, rankingMap: RankingMap?) {
        super.onNotificationRemoved(sbn, rankingMap)
        if (sbn == null || sbn.notification.actions == null) return
        ParsedNotification.PARSER.parse(sbn, true)?.also {
            applicationContext.apply {
                val bundle = Bundle()
                bundle.putParcelable("KEY_STATUS_NOTIFICATION", it)
                val i = Intent("ACTION_BLU_WP_MSG", null, this, BluService::class.java)
                i.putExtras(bundle)
                startService(i)
            }
        }
    }
}
