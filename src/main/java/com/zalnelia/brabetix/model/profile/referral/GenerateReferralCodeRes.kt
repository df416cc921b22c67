/*
 * Response to a referral code request; message and referralCode may be null.
 */
package com.zalnelia.brabetix.model.profile.referral

import com.zalnelia.brabetix.model.ApiStatus

data class GenerateReferralCodeRes(
    val status: ApiStatus,
    val message: String?,
    val referralCode: String?
)
