package app.network

import com.zalnelia.brabetix.model.profile.referral.GenerateReferralCodeReq
import com.zalnelia.brabetix.model.profile.referral.GenerateReferralCodeRes
import t.h0.a
import t.h0.o_2
import t.z

interface ReferralApi {

    /**
     * Suspending, so callable only from a coroutine or another suspend function.
     */
    @o_2("/getReferralCode")
    suspend fun generateReferralCode(
        @a request: GenerateReferralCodeReq
    ): z<GenerateReferralCodeRes>
}
