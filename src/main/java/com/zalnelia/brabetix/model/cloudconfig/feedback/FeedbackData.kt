/*
 * Gson-mapped record using the same JSON names as Feedback, without userData. Unlike Feedback,
 * positiveTrackData and trigger are vars here, so they can be reassigned after parsing.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

import com.zalnelia.brabetix.model.trigger.TriggerCondition
import com.google.gson.annotations.SerializedName

data class FeedbackData(
    @SerializedName("title")
    val title: String,
    @SerializedName("sheetName")
    val sheetName: String,
    @SerializedName("index")
    val index: Int,
    @SerializedName("positiveTrackData")
    var positiveTrackData: String,
    @SerializedName("negativeTrackData")
    var negativeTrackData: FeedbackNegativeTrackData,
    @SerializedName("trigger")
    var trigger: TriggerCondition
) {

}
