/*
 * Navigation direction from the referral screen to the reward dialog, optionally carrying one
 * reward. Its bundle key "reward" is the one RewardDialogFragmentArgs.fromBundle reads back, so
 * the two must stay in step.
 */
package app.referral.reward

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.profile.referral.Reward
import java.io.Serializable

class ReferralToRewardDialogAction(val reward : Reward? = null) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Picks the bundle method from Reward's class: Parcelable wins over Serializable, and if
        // Reward is neither the bundle is returned empty.
        if (Parcelable::class.java.isAssignableFrom(Reward::class.java)) {
            result.putParcelable("reward", reward as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Reward::class.java)) {
            result.putSerializable("reward", reward as Serializable?)
        }
        return result
    }
    override fun getActionId(): Int = R.id.action_referralFragment_to_rewardDialogFragment

    override fun equals(other: Any?): Boolean = this === other || (other is ReferralToRewardDialogAction
            && reward == other.reward)

    /**
     * A null reward hashes to 0, so two empty actions stay equal and hash alike.
     */
    override fun hashCode(): Int = reward.hashCode()

    override fun toString(): String = "ActionReferralFragmentToRewardDialogFragment(reward=$reward)"
}
