package com.zalnelia.brabetix.model.weather

import com.google.gson.annotations.SerializedName

/**
 * The position of a City, as stored with it in "USER_CITY" and sent with a forecast request.
 */
data class Location(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
)
