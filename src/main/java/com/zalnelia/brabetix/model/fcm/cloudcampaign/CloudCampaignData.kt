/*
 * Models a cloud campaign payload carried inside a push notification: an id, a display template,
 * text, two timestamps, media and buttons. The nested body, media and button classes are
 * Serializable, and the template enum takes its names from Gson serialized names.
 */
package com.zalnelia.brabetix.model.fcm.cloudcampaign

import com.zalnelia.brabetix.model.fcm.FcmNotificationData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CloudCampaignData(val id: String,
                             val template: CloudCampaignTemplate,
                             val body: CloudCampaignBodyData,
                             val time: Long,
                             val expireTime: Long,
                             val media: CloudCampaignMediaData,
                             val button: ArrayList<CloudCampaignButtonData>): FcmNotificationData {
    data class CloudCampaignBodyData(val title: String,
                                     val description: String?)
        : Serializable

    /**
     * Each media field is nullable, so a campaign may carry a poster, images, a video id, or none
     * of them.
     */
    data class CloudCampaignMediaData(val posterUrl: String?,
                                      val images: ArrayList<String>?,
                                      val youtubeVideoId: String?)
        : Serializable

    data class CloudCampaignButtonData(val label: String,
                                       val action: String)
        : Serializable
    /**
     * Indicate which type of CloudCampaign UI will be displayed
     */
    enum class CloudCampaignTemplate{
        /**
         * Each layout has a plain constant and a _DARK constant. Their JSON names differ only in
         * the last letter, so textL reads as TEXT and textD as TEXT_DARK.
         */
        @SerializedName("posterL")
        POSTER,

        @SerializedName("mixedL")
        MIXED,

        @SerializedName("videoL")
        VIDEO,

        @SerializedName("textL")
        TEXT,

        @SerializedName("posterD")
        POSTER_DARK,

        @SerializedName("mixedD")
        MIXED_DARK,

        @SerializedName("videoD")
        VIDEO_DARK,

        @SerializedName("textD")
        TEXT_DARK
    }
}
