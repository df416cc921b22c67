/*
 * Negative-track variant that carries a title, an optional description, a customInput flag and the
 * external value, mapped from JSON by Gson. expectedIssues is a var, so the whole list can be
 * replaced after parsing.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FeedbackNegativeTrackInternalData(
    @SerializedName("title") val title: String,
    @SerializedName("desc") val desc: String?,
    @SerializedName("customInput") val customInput: Boolean,
    @SerializedName("expectedIssues") var expectedIssues: ArrayList<FeedbackIssueData>,
    @SerializedName("external") override val external: String,
): FeedbackNegativeTrackData()
