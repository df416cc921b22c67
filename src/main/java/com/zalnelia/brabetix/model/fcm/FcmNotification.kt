/*
 * Wraps a push message: its type and version strings plus the payload data.
 */
package com.zalnelia.brabetix.model.fcm

data class FcmNotification(val type: String,
                           val version: String,
                           val data: FcmNotificationData)
