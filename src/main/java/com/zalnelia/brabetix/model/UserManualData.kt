/*
 * Gson model holding a version number and a list of UserManual entries, read from the JSON keys
 * "version" and "data".
 */
package com.zalnelia.brabetix.model

import com.google.gson.annotations.SerializedName

data class UserManualData(
    @SerializedName("version") val version: Int,
    @SerializedName("data") val data: ArrayList<UserManual>,
) {
    /**
     * ArrayList's toString calls each UserManual.toString, so nested steps print by content.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("UserManualData(version=")
            .append(version)
            .append(", data=")
            .append(data)
            .append(")")
        return builder.toString()
    }
}
