/*
 * Negative-track variant with a title, an optional form URL and the overridden external value,
 * each read from JSON by Gson.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

import com.google.gson.annotations.SerializedName

data class FeedbackNegativeTrackExternalData(
    @SerializedName("title") val title: String,
    @SerializedName("formUrl") val formUrl: String?,
    @SerializedName("external") override val external: String,
): FeedbackNegativeTrackData()
