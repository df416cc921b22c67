/*
 * Gson enum for NodeCondition.operator.
 */
package com.zalnelia.brabetix.model.trigger

import com.google.gson.annotations.SerializedName

enum class Operator {
    @SerializedName("GT")
    GT,
    @SerializedName("LT")
    LT,
    @SerializedName("EQ")
    EQ
    /**
     * Aliases return the same constants, so GREATOR === GT; they are not JSON names.
     */
    ; companion object { val GREATOR get() = GT; val LESSER get() = LT; val EQUALS get() = EQ }
}
