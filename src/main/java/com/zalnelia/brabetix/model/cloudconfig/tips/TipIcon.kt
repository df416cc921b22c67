/*
 * Icon kinds whose Gson names tip, setup and faq match the JSON values.
 */
package com.zalnelia.brabetix.model.cloudconfig.tips

import com.google.gson.annotations.SerializedName

enum class TipIcon {
    @SerializedName("tip")
    TIP,

    @SerializedName("setup")
    SETUP,

    @SerializedName("faq")
    FAQ
}
