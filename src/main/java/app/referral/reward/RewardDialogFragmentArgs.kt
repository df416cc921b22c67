/*
 * Reads the reward dialog's optional reward from a navigation bundle, the counterpart of
 * ReferralToRewardDialogAction.
 */
package app.referral.reward

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnelia.brabetix.model.profile.referral.Reward
import java.io.Serializable

class RewardDialogFragmentArgs(val reward : Reward? = null) : NavArgs {

    override fun equals(other: Any?): Boolean = this === other || (other is RewardDialogFragmentArgs
            && reward == other.reward)

    override fun hashCode(): Int = reward.hashCode()

    override fun toString(): String = "RewardDialogFragmentArgs(reward=$reward)"

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): RewardDialogFragmentArgs {
            // Uses this class's loader so a parcelled Reward can be rebuilt from the bundle.
            bundle.classLoader = RewardDialogFragmentArgs::class.java.classLoader
            val __reward : Reward?
            if (bundle.containsKey("reward")) {
                // A missing key gives a null reward. A key that is present only works if Reward is
                // Parcelable or Serializable; otherwise this throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Reward::class.java) || Serializable::class.java.isAssignableFrom(Reward::class.java)) {
                    __reward = bundle.get("reward") as Reward?
                } else {
                    throw UnsupportedOperationException(Reward::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __reward = null
            }
            return RewardDialogFragmentArgs(__reward)
        }
    }
}
