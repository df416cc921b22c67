/*
 * Feedback sender record for Gson, with a required email and an optional name, a rating, firstOpen
 * as a Long, and phone, OS, app and firmware details.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

import com.google.gson.annotations.SerializedName

/**
 * rating is the only var field, so it can be changed after construction while the rest stay fixed.
 */
data class FeedbackUserData(
    @SerializedName("email") val email: String,
    @SerializedName("name") val name: String?,
    @SerializedName("rating") var rating: Int,
    @SerializedName("firstOpen") val firstOpen: Long,
    @SerializedName("phoneInfo") val phoneInfo: String?,
    @SerializedName("os") val os: String?,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("fwVersion") val fwVersion: String,
)
