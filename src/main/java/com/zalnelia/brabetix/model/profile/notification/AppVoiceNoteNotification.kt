/*
 * Holds one stored voice-note campaign notification: id, voice-note template, voice-note body,
 * creation, expiry and read times. Unlike AppNotification, readTime is a required Long and the
 * class is not Serializable. The nested TypeConverter turns the template and body to and from JSON
 * strings with a fresh Gson per call. TABLE_NAME names a separate table from AppNotification's.
 */
package com.zalnelia.brabetix.model.profile.notification

import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudVoiceNoteCampaignData.CloudCampaignVoiceNoteBodyData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudVoiceNoteCampaignData.CloudVoiceNoteCampaignTemplate
import com.google.gson.Gson

data class AppVoiceNoteNotification(

    val id: String,
    val template: CloudVoiceNoteCampaignTemplate,
    val body: CloudCampaignVoiceNoteBodyData,
    val time: Long,
    val expireTime: Long,
    val readTime: Long
) {

    class TypeConverter {

        companion object {
            @JvmStatic
            fun strToTemplate(s: String): CloudVoiceNoteCampaignTemplate {
                return Gson().fromJson(s, CloudVoiceNoteCampaignTemplate::class.java)
            }

            @JvmStatic
            fun templateToStr(t: CloudVoiceNoteCampaignTemplate): String {
                return Gson().toJson(t)
            }


            /**
             * Reads back a string written by voiceNoteBodyToStr; both use the same class type, so
             * field names must match.
             */
            @JvmStatic
            fun strToVoiceNoteBody(s: String): CloudCampaignVoiceNoteBodyData {
                return Gson().fromJson(s, CloudCampaignVoiceNoteBodyData::class.java)
            }

            @JvmStatic
            fun voiceNoteBodyToStr(t: CloudCampaignVoiceNoteBodyData): String {
                return Gson().toJson(t)
            }
        }

    }

    companion object {
        const val TABLE_NAME = "_voice_notifications"
    }

}
