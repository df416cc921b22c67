/*
 * Shows a paged list of AppNotification rows, each bound through its own
 * NotificationItemViewModel. Each row gets a NotificationClickListener that opens the matching
 * dialog. Paging compares rows with DIFF_CALLBACK to decide which ones to rebind.
 */
package app.notification.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.notification.detail.NotificationItemViewModel
import app.ui.binding.ItemBinding
import com.zalnelia.brabetix.model.profile.notification.AppNotification

class NotificationAdapter: PagedListAdapter<AppNotification, NotificationAdapter.NotificationViewHolder>(
    DIFF_CALLBACK
) {

    /**
     * The binding keeps this view model for the holder's whole life; each bind changes only its
     * notification field.
     */
    class NotificationViewHolder(
        val binding: ItemBinding,
        val viewModel: NotificationItemViewModel
    ): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.item = viewModel
        }
    }

    override fun onBindViewHolder(viewHolder: NotificationViewHolder, position: Int) {
        // getItem returns null for a paging placeholder; the row then binds null and its click
        // does nothing.
        val item = getItem(position)

        viewHolder.viewModel.notification.set(item)
        viewHolder.binding.root.setOnClickListener(
            NotificationClickListener(
                this,
                item
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = ItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return NotificationViewHolder(binding, NotificationItemViewModel())
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AppNotification>() {
            override fun areItemsTheSame(
                oldItem: AppNotification,
                newItem: AppNotification
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: AppNotification,
                newItem: AppNotification
            ): Boolean {
                // Contents count as equal only when the ids match and both copies have a readTime;
                // for example, an unread item compared with itself is reported as changed and
                // rebound.
                return oldItem.id == newItem.id && oldItem.readTime != null && newItem.readTime != null
            }

        }
    }
}
