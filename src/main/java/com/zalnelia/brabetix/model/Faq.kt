/*
 * One FAQ entry read by Gson. Every field is nullable because Gson leaves absent keys null.
 */
package com.zalnelia.brabetix.model

import com.google.gson.annotations.SerializedName

data class Faq(
    @SerializedName("query")
    val query: String?,
    @SerializedName("ans")
    val response: String?,
    @SerializedName("video_id")
    val youtubeVideoId: String?,
    @SerializedName("image")
    val imageAsset: String?
)
