/*
 * Shows paged per-day ride statistics in a RecyclerView, one card per DayRideStats. Each holder
 * gets its own BelleLinViewModel, bound to the row layout once when the holder is created. Binding
 * a row puts the item into that model's stats field and sends the fan-speed values and the
 * duration percentage straight to the doughnut chart. The diff callback treats rows with the same
 * timestamp as the same item, and rows that are fully equal as unchanged.
 */
package app.bellelin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterBelleLinBinding
import com.zalnelia.calvono.ui.view.DoughNutChartView
import com.zalnelia.brabetix.model.DayRideStats
import timber.log.Timber

class BelleLinAdapter : PagedListAdapter<DayRideStats, RecyclerView.ViewHolder>(
    diffCallback
) {

    class BelleLinViewHolder(val binding: AdapterBelleLinBinding, val viewModel: BelleLinViewModel) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setRecordState(viewModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = AdapterBelleLinBinding.inflate(layoutInflater, parent, false)
        return BelleLinViewHolder(binding, BelleLinViewModel())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as BelleLinViewHolder
        Timber.d("onBindViewHolder $position : ${viewHolder.adapterPosition}")

        // The item is nullable, so every read below is null-safe; for a null item the chart keeps
        // whatever values the recycled holder showed before.
        val stats = getItem(position)
        viewHolder.viewModel.stats.set(stats)

        val chart: DoughNutChartView = viewHolder.binding.chart
        val fanSpeed = stats?.fanSpeed
        val duration = stats?.dynamicDurationPercent

        fun ArrayList<Long>.runFian() {
            // The chart takes the list only when it has exactly four entries; a list of any other
            // size leaves the earlier values in place.
            if (size == 4) chart.values = toTypedArray()
        }
        fanSpeed?.runFian()

        if (duration != null) chart.percentage = duration
        chart.invalidate()

    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DayRideStats>() {
            override fun areContentsTheSame(oldItem: DayRideStats, newItem: DayRideStats): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: DayRideStats, newItem: DayRideStats): Boolean {
                return oldItem.timeStamp == newItem.timeStamp
            }
        }
    }

}
