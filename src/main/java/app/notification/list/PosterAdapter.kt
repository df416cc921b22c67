/*
 * Lists poster image strings, one row per entry, and hands each string to its row's
 * PosterViewModel title. Callers fill this list and must call notifyDataSetChanged after changing
 * it.
 */
package app.notification.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NotificationItemBase

class PosterAdapter: RecyclerView.Adapter<PosterAdapter.PosterViewHolder>() {

    class PosterViewHolder(val binding: NotificationItemBase, val viewModel: PosterViewModel): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.item = viewModel
        }
    }

    val images = arrayListOf<String>()
    /**
     * items returns the same list object, not a copy.
     */
    val items get() = images

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(viewHolder: PosterViewHolder, position: Int) {
        // Rebinding replaces only the title and reuses the holder's view model.
        viewHolder.viewModel.title.set(images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val binding = NotificationItemBase.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewModel = PosterViewModel()
        return PosterViewHolder(
            binding,
            viewModel
        )
    }
}
