/*
 * Declares a store for AppVoiceNoteNotification, typed over EventTimestamp with nothing added.
 */
package app.cache.notification

import app.database.dao.EventTimestamp
import com.zalnelia.brabetix.model.profile.notification.AppVoiceNoteNotification

abstract class VoiceNoteNotificationCache : EventTimestamp<AppVoiceNoteNotification>()
