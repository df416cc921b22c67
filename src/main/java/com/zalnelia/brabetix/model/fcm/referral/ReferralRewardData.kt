/*
 * Models a referral reward notification payload: a reward id, the order that earned it, a status,
 * and a body with optional code, amount, issue and expiry times plus short and full messages.
 */
package com.zalnelia.brabetix.model.fcm.referral

import com.zalnelia.brabetix.model.fcm.FcmNotificationData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReferralRewardData(
    val rewardId:String,
    val orderData: ReferralOrderData,
    val rewardStatus: ReferralRewardStatus,
    val rewardBody :ReferralRewardBodyData,
    val time:Long
): FcmNotificationData{

    data class ReferralOrderData(
            val orderId:String,
            val orderDate:Long,
            val shippingFullName:String
    )
        : Serializable

    data class ReferralRewardBodyData(
        val rewardCode:String?,
        val rewardAmount:String?,
        val rewardIssuedTime:Long?,
        val rewardExpiryTime:Long?,
        val shortMessage:String,
        val message:String
    )
        : Serializable


    /**
     * SerializedName maps the JSON values approved, pending and cancelled to these constants;
     * under Gson's default enum handling, an unmatched value gives null.
     */
    enum class ReferralRewardStatus{
        @SerializedName("approved")
        REWARD_APPROVED,

        @SerializedName("pending")
        REWARD_PENDING,

        @SerializedName("cancelled")
        REWARD_CANCELLED
    }
}
