/*
 * Reads the terms dialog's enrollment flag from the bundle that ReferralToRewardTermsAction
 * writes. The hash is 1 or 0, in line with equals.
 */
package app.referral.reward

import android.os.Bundle
import androidx.navigation.NavArgs

class RewardTermsDialogFragmentArgs(val referralEnrolled : Boolean = false) : NavArgs {

    override fun equals(other: Any?): Boolean = this === other
            || other is RewardTermsDialogFragmentArgs && referralEnrolled == other.referralEnrolled

    override fun hashCode(): Int = if (referralEnrolled) 1 else 0

    override fun toString(): String = "RewardTermsDialogFragmentArgs(referralEnrolled=$referralEnrolled)"

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): RewardTermsDialogFragmentArgs {
            bundle.classLoader = RewardTermsDialogFragmentArgs::class.java.classLoader
            // A missing key counts as false, the same as the constructor default.
            val __referralEnrolled : Boolean = if (bundle.containsKey("referralEnrolled")) {
                bundle.getBoolean("referralEnrolled")
            } else {
                false
            }
            return RewardTermsDialogFragmentArgs(__referralEnrolled)
        }
    }
}
