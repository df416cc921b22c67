/*
 * Marker type for push payloads; CloudCampaignData implements it to fill FcmNotification.data.
 */
package com.zalnelia.brabetix.model.fcm

interface FcmNotificationData
