/*
 * Gson enum read into RootCondition.gate; JSON strings match constant names.
 */
package com.zalnelia.brabetix.model.trigger

import com.google.gson.annotations.SerializedName

enum class Gate {
    @SerializedName("AND")
    AND,
    @SerializedName("OR")
    OR
}
