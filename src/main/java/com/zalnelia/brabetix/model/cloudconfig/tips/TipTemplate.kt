/*
 * Tip layout kinds, which Gson and TipData's converter store under their serialized names.
 */
package com.zalnelia.brabetix.model.cloudconfig.tips

import com.google.gson.annotations.SerializedName

enum class TipTemplate {
    @SerializedName("text")
    ONLY_TEXT,

    @SerializedName("manual")
    MANUAL,

    @SerializedName("video")
    VIDEO,

    @SerializedName("imageCarousel")
    IMAGE_CAROUSEL
}
