package app.notification.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NotificationItemBase
import com.zalnelia.calvono.R

/**
 * Lists poster image strings. images can be changed from outside, and the adapter does not watch
 * it, so whoever changes it must call a notify method.
 */
class PosterAdapter: RecyclerView.Adapter<PosterAdapter.PosterViewHolder>() {

    class PosterViewHolder(val binding: NotificationItemBase, val viewModel: PosterViewModel): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setItem(viewModel)
        }
    }

    val images = arrayListOf<String>()

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(viewHolder: PosterViewHolder, position: Int) {
        // Each string is handed to the holder's view model as its title.
        viewHolder.viewModel.title.set(images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val binding = DataBindingUtil.inflate<NotificationItemBase>(LayoutInflater.from(parent.context), R.layout.adapter_poster, parent, false)
        val viewModel = PosterViewModel()
        return PosterViewHolder(
            binding,
            viewModel
        )
    }
}
