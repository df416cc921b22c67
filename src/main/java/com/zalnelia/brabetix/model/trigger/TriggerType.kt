/*
 * Trigger kind; TypeConverter stores these JSON names.
 */
package com.zalnelia.brabetix.model.trigger

import com.google.gson.annotations.SerializedName

enum class TriggerType{
    @SerializedName("feedback")
    FEEDBACK,
    @SerializedName("tip")
    TIP
}
