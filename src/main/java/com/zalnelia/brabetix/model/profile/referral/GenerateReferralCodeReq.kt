/*
 * Request body carrying the user id for generating a referral code.
 */
package com.zalnelia.brabetix.model.profile.referral

class GenerateReferralCodeReq(val userId: String)
