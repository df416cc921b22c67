/*
 * Declares a Retrofit endpoint that posts a referral-code request and returns the wrapped HTTP
 * response.
 */
package app.network

import com.zalnelia.brabetix.model.profile.referral.GenerateReferralCodeReq
import com.zalnelia.brabetix.model.profile.referral.GenerateReferralCodeRes
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.Response

interface ReferralApi {

    /**
     * Suspends until the call finishes; the Response lets callers check the status before reading
     * the body.
     */
    @POST("/getReferralCode")
    suspend fun generateReferralCode(
        @Body request: GenerateReferralCodeReq
    ): Response<GenerateReferralCodeRes>
}
