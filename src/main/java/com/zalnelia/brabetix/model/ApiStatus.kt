/*
 * Maps the JSON strings "success" and "fail" to an enum through Gson.
 */
package com.zalnelia.brabetix.model

import com.google.gson.annotations.SerializedName

enum class ApiStatus{
    @SerializedName("success")
    SUCCESS,
    @SerializedName("fail")
    FAIL
}
