/*
 * Feedback is one feedback item: a sheet, an index, track data, a trigger condition and optional
 * user data. Its nested TypeConverter turns the nested objects into JSON strings and back with
 * Gson, through static methods that Java can call. The readers for TriggerCondition and
 * FeedbackNegativeTrackData build a Gson with custom adapters for both types. The writers use a
 * plain Gson, so reading and writing do not take the same path. The nullable methods return null
 * for null input.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

import app.json.adapters.FeedbackNegativeTrackAdapter
import app.json.adapters.TriggerConditionAdapter
import com.zalnelia.brabetix.model.trigger.TriggerCondition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class Feedback(
    @SerializedName("title")
    val title: String,
    @SerializedName("sheetName")
    val sheetName: String,
    @SerializedName("index")
    val index: Int,
    @SerializedName("positiveTrackData")
    val positiveTrackData: String,
    @SerializedName("negativeTrackData")
    var negativeTrackData: FeedbackNegativeTrackData,
    @SerializedName("trigger")
    val trigger: TriggerCondition,
    @SerializedName("userData")
    var userData: FeedbackUserData?
) {
    class TypeConverter {

        companion object {
            @JvmStatic
            fun strToTriggerCondition(value: String?): TriggerCondition? {
                // A new Gson is built on every call, and it registers both adapters. A null value
                // goes straight to fromJson, and Gson returns null for it.
                val gsonbuilder = GsonBuilder()
                    .registerTypeAdapter(TriggerCondition::class.java, TriggerConditionAdapter())
                    .registerTypeAdapter(FeedbackNegativeTrackData::class.java, FeedbackNegativeTrackAdapter())
                return gsonbuilder.create()
                    .fromJson(value, TriggerCondition::class.java)
            }

            @JvmStatic
            fun triggerConditionToStr(list: TriggerCondition?): String? {

                if (list == null) {
                    return null
                }

                // Written with a default Gson, so the adapters used when reading back play no part
                // here.
                return Gson().toJson(list)
            }

            @JvmStatic
            fun strToFeedbackNegativeTrackData(s: String): FeedbackNegativeTrackData {
                // The adapter setup matches strToTriggerCondition, but this parameter is non-null,
                // unlike the other readers.
                val gsonbuilder = GsonBuilder()
                    .registerTypeAdapter(TriggerCondition::class.java, TriggerConditionAdapter())
                    .registerTypeAdapter(FeedbackNegativeTrackData::class.java, FeedbackNegativeTrackAdapter())
                return gsonbuilder.create()
                    .fromJson(s, FeedbackNegativeTrackData::class.java)
            }

            @JvmStatic
            fun feedbackNegativeTrackDataToStr(list: FeedbackNegativeTrackData?): String? {

                if (list == null) {
                    return null
                }

                return Gson().toJson(list)
            }

            @JvmStatic
            fun strToFeedbackUserDataToStr(value: String?): FeedbackUserData? {

                if (value == null) {
                    return null
                }

                // A plain Gson with no custom adapters, unlike the two readers above.
                return Gson().fromJson(value, FeedbackUserData::class.java)
            }

            @JvmStatic
            fun feedbackUserDataToStr(list: FeedbackUserData?): String? {
                if (list == null) {
                    return null
                }

                return Gson().toJson(list)
            }
        }


    }

    companion object {
        const val TABLE_NAME = "_feedback"
    }
}
