/*
 * Gson-mapped place: a name plus a Location, read from the keys location and name.
 */
package com.zalnelia.brabetix.model.weather

import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("location")
    val location: Location,
    @SerializedName("name")
    val name: String
)
