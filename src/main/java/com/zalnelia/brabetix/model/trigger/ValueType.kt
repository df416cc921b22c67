/*
 * Names how a NodeCondition's value string is read; JSON names match the constants.
 */
package com.zalnelia.brabetix.model.trigger

import com.google.gson.annotations.SerializedName

enum class ValueType {
    @SerializedName("BOOLEAN")
    BOOLEAN,
    @SerializedName("STRING")
    STRING,
    @SerializedName("DOUBLE")
    DOUBLE,
    @SerializedName("LONG")
    LONG
}
