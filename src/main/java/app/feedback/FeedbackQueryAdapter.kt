/*
 * Shows each expected issue of the view model's current feedback as a checkbox row, reading both
 * the count and each row straight from the feedback rather than from a local list. Rows exist only
 * when negativeTrackData is a FeedbackNegativeTrackInternalData. Checkbox changes go through
 * QueryCheckedListener with the row position.
 */
package app.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnelia.calvono.databinding.AdapterFeedbackQueryBinding
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackInternalData

class FeedbackQueryAdapter(val viewModel: FeedbackViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * No feedback, or any other negativeTrackData type, fails the safe cast and gives zero rows.
     */
    override fun getItemCount() =
        (viewModel.feedback.get()?.negativeTrackData as? FeedbackNegativeTrackInternalData)?.expectedIssues?.size
            ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return QueryViewHolder(
            AdapterFeedbackQueryBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as QueryViewHolder
        val data =
            (viewModel.feedback.get()?.negativeTrackData as? FeedbackNegativeTrackInternalData)?.expectedIssues?.get(
                position
            )
        data?.let {
            viewHolder.binder.setTitle(it.title)
            // Clearing the listener first keeps the recycled holder's old QueryCheckedListener
            // from firing for the wrong position, and a null userAction shows as unchecked.
            viewHolder.binder.cbQuery.setOnCheckedChangeListener(null)
            viewHolder.binder.cbQuery.isChecked = it.userAction ?: false
            viewHolder.binder.cbQuery.setOnCheckedChangeListener(
                QueryCheckedListener(
                    this,
                    position
                )
            )
        }
    }

    class QueryViewHolder(val binder: AdapterFeedbackQueryBinding) : RecyclerView.ViewHolder(binder.root)
}
