/*
 * Models a voice note campaign push payload as an id, a ride-phase template, a message body and
 * two timestamps, typed as FcmNotificationData.
 */
package com.zalnelia.brabetix.model.fcm.cloudcampaign

import com.zalnelia.brabetix.model.fcm.FcmNotificationData
import com.google.gson.annotations.SerializedName

data class CloudVoiceNoteCampaignData(
        val id:String,
        val template:CloudVoiceNoteCampaignTemplate,
        val body:CloudCampaignVoiceNoteBodyData,
        val time: Long,
        val expireTime: Long
): FcmNotificationData {

    data class CloudCampaignVoiceNoteBodyData(
            val message:String,
    )

    enum class CloudVoiceNoteCampaignTemplate{

        /**
         * Gson reads the JSON strings rideStart and inRide into these constants through
         * SerializedName.
         */
        @SerializedName("rideStart")
        RIDE_START,

        @SerializedName("inRide")
        IN_RIDE
    }
}
