/*
 * Lists the manual sections that FeedbackIssueData.userManual can refer to.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats its constant's name exactly, so JSON must use this uppercase
 * spelling, and renaming a constant in code keeps its JSON value.
 */
enum class UserManualAction {
    @SerializedName("INSTALLATION") INSTALLATION,
    @SerializedName("CARTRIDGE_USAGE") CARTRIDGE_USAGE,
    @SerializedName("CHARGING_TURNING_ON") CHARGING_TURNING_ON,
    @SerializedName("HEADSET_INSTALLATION") HEADSET_INSTALLATION,
    @SerializedName("MUSIC_CONTROL") MUSIC_CONTROL,
    @SerializedName("PHONE_CALL") PHONE_CALL,
    @SerializedName("WHATSAPP_SETTINGS") WHATSAPP_SETTINGS,
    @SerializedName("GOOGLE_ASSISTANT") GOOGLE_ASSISTANT,
    @SerializedName("DYNAMIC_SETTINGS") DYNAMIC_SETTINGS,
    @SerializedName("NAVIGATION") NAVIGATION,
}
