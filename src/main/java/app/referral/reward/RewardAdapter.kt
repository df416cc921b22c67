/*
 * Paged RecyclerView adapter that shows rewards as data-bound cards. It tells rows apart by
 * rewardId and compares their contents with equals.
 */
package app.referral.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterRewardCardBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.profile.referral.Reward

class RewardAdapter(user: ObservableField<User>
) : PagedListAdapter<Reward, RewardAdapter.RewardViewHolder>(DIFF_CALLBACK) {

    private val sharedUser = user

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = DataBindingUtil.inflate<AdapterRewardCardBinding>(
            inflater, R.layout.adapter_reward_card,
            parent, false
        )
        // Each holder gets its own view model. The user value is copied once here from the shared
        // field, not on every bind.
        val viewModel = RewardDialogViewModel().apply {
            this.user.set(sharedUser.get())
        }
        binding.setViewModel(viewModel)
        return RewardViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(
        holder: RewardViewHolder,
        position: Int
    ) {
        holder.apply {
            // getItem can return null for a placeholder row, and the card's reward is then null
            // too.
            viewModel.rewards.set(getItem(position))
        }
    }

    class RewardViewHolder(
        val binding: AdapterRewardCardBinding,
        val viewModel: RewardDialogViewModel
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * If rewardId is the same but equals differs, the row is redrawn in place rather than
         * replaced.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Reward>() {
            override fun areContentsTheSame(
                oldItem: Reward,
                newItem: Reward
            )= oldItem == newItem
            override fun areItemsTheSame(
                oldItem: Reward,
                newItem: Reward
            ) = oldItem.rewardId == newItem.rewardId

        }
    }
}
