/*
 * Top-level envelope Gson reads: a status_code plus a ForcastResponseBase under the key
 * forcastResponse.
 */
package com.zalnelia.brabetix.model.weather

import com.google.gson.annotations.SerializedName

data class Valid_Base(
    @SerializedName("status_code")
    val status_code: Int,
    @SerializedName("forcastResponse")
    val forcastResponse: ForcastResponseBase
)
