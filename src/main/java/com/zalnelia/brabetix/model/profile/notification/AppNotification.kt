/*
 * Holds one stored campaign notification: its id, campaign template, body, media, button list,
 * creation and expiry times, and a read time that stays null until set. Being Serializable, a
 * whole instance can be passed on as one object. The nested TypeConverter pairs each nested
 * campaign type with a to-JSON and a from-JSON method, so a value written as a string can be read
 * back into the same type; each call builds a fresh Gson. TABLE_NAME gives the table name.
 */
package com.zalnelia.brabetix.model.profile.notification

import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignBodyData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignButtonData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignMediaData
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignTemplate
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class AppNotification(

    val id: String,
    val template: CloudCampaignTemplate,
    val body: CloudCampaignBodyData,
    val time: Long,
    val expireTime: Long,
    val media: CloudCampaignMediaData,
    val button: ArrayList<CloudCampaignButtonData>,
    val readTime: Long? = null
) : Serializable {

    class TypeConverter {

        companion object {
            @JvmStatic
            fun strToButtonsData(s: String): ArrayList<CloudCampaignButtonData>? {
                // The anonymous TypeToken subclass keeps the full generic type
                // ArrayList<CloudCampaignButtonData>; with a raw ArrayList class, erasure would
                // leave Gson to fill the list with map objects instead of button data.
                val listType = object : TypeToken<ArrayList<CloudCampaignButtonData>>() {}.type
                // Gson returns null when the string holds no JSON at all, which is why this
                // method's return type is nullable.
                return Gson().fromJson(s, listType)
            }

            @JvmStatic
            fun buttonsDataToStr(t: java.util.ArrayList<CloudCampaignButtonData>): String {
                return Gson().toJson(t)
            }

            @JvmStatic
            fun strToTemplate(s: String): CloudCampaignTemplate {
                return Gson().fromJson(s, CloudCampaignTemplate::class.java)
            }

            @JvmStatic
            fun templateToStr(t: CloudCampaignTemplate): String {
                return Gson().toJson(t)
            }

            @JvmStatic
            fun strToBodyData(s: String): CloudCampaignBodyData {
                return Gson().fromJson(s, CloudCampaignBodyData::class.java)
            }

            @JvmStatic
            fun bodyToStr(t: CloudCampaignBodyData): String {
                return Gson().toJson(t)
            }


            @JvmStatic
            fun strToMediaData(s: String): CloudCampaignMediaData {
                return Gson().fromJson(s, CloudCampaignMediaData::class.java)
            }

            @JvmStatic
            fun mediaDataToStr(t: CloudCampaignMediaData): String {
                return Gson().toJson(t)
            }
        }

    }

    companion object {
        const val TABLE_NAME = "_notifications"
    }
}
