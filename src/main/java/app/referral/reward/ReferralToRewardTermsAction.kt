/*
 * Navigation direction to the reward terms dialog that packs one flag under "referralEnrolled",
 * the key RewardTermsDialogFragmentArgs reads.
 */
package app.referral.reward

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R

class ReferralToRewardTermsAction(val referralEnrolled : Boolean = false) : NavDirections {

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("referralEnrolled", referralEnrolled)
        return result
    }

    override fun getActionId(): Int = R.id.action_referralFragment_to_rewardTermsDialogFragment

    override fun equals(other: Any?): Boolean = this === other
            || (other is ReferralToRewardTermsAction && referralEnrolled == other.referralEnrolled)

    /**
     * Gives 1 for true and 0 for false, so instances that are equal always share a hash.
     */
    override fun hashCode(): Int = if (referralEnrolled) 1 else 0

    override fun toString(): String = "ActionReferralFragmentToRewardTermsDialogFragment(referralEnrolled=$referralEnrolled)"
}
