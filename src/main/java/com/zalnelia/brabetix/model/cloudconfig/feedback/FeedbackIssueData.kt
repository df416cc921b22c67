/*
 * Issue entry read from JSON by Gson, with a required title and an optional suggestion, manual
 * section and flags.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

import com.google.gson.annotations.SerializedName

/**
 * Both Boolean flags are nullable vars, so a missing key gives null and callers may later reassign
 * them.
 */
data class FeedbackIssueData(
    @SerializedName("title") val title: String,
    @SerializedName("suggestion") val suggestion: String?,
    @SerializedName("userManual") val userManual: UserManualAction?,
    @SerializedName("userAction") var userAction: Boolean?,
    @SerializedName("userActionSuggestion") var userActionSuggestion: Boolean?,
)
