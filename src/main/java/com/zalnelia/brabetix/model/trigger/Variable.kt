/*
 * Gson enum of quantities a NodeCondition refers to, mapped from the SerializedName strings.
 */
package com.zalnelia.brabetix.model.trigger

import com.google.gson.annotations.SerializedName

enum class Variable {


    @SerializedName("TOTAL_RIDE_DISTANCE")
    TOTAL_RIDE_DISTANCE ,

    @SerializedName("TOTAL_RIDE_DURATION")
    TOTAL_RIDE_DURATION ,

    @SerializedName("MAX_RIDE_DISTANCE")
    MAX_RIDE_DISTANCE,

    @SerializedName("MAX_RIDE_DURATION")
    MAX_RIDE_DURATION,

    @SerializedName("MAX_DAY_RIDE_DISTANCE")
    MAX_DAY_RIDE_DISTANCE,

    @SerializedName("MAX_DAY_RIDE_DURATION")
    MAX_DAY_RIDE_DURATION,

    @SerializedName("REFERRAL_ENROLLED")
    REFERRAL_ENROLLED,

    @SerializedName("OTA_COMPLETED")
    OTA_COMPLETED,

    /**
     * JSON name INITIAL_SETUP_COMPLETED maps to constant INITIAL_SETUP; every other entry uses its
     * constant name.
     */
    @SerializedName("INITIAL_SETUP_COMPLETED")
    INITIAL_SETUP
    /**
     * Aliases return existing constants, e.g. IS_FIRMWARE_UPDATED is OTA_COMPLETED; they are not
     * JSON names.
     */
    ; companion object { val TOTAL_DISTANCE get() = TOTAL_RIDE_DISTANCE; val IS_REFFERAL_CODE_SCAN get() = REFERRAL_ENROLLED; val IS_FIRMWARE_UPDATED get() = OTA_COMPLETED; val IS_ADVANCE_TAB_COMPLETED get() = INITIAL_SETUP }


}
