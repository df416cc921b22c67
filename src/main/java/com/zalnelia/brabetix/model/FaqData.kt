/*
 * Gson model for a versioned FAQ payload whose data array holds Faq entries.
 */
package com.zalnelia.brabetix.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FaqData(
    @SerializedName("version")
    val version: Int,
    @SerializedName("data")
    val data: ArrayList<Faq>
)
