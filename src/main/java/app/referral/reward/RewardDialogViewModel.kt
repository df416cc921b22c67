/*
 * Holds one reward and a user as observable fields for a data-bound reward card, filled by
 * RewardAdapter.
 */
package app.referral.reward

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.profile.referral.Reward

class RewardDialogViewModel : ViewModel() {
    @JvmField
    val rewards = ObservableField<Reward>()

    @JvmField
    val user = ObservableField<User>()
}
