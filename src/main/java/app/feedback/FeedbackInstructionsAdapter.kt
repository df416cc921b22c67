/*
 * Displays a list of feedback suggestions, each as a row with a checkbox and a manual button that
 * shows only when the suggestion carries a UserManualAction. The caller fills items, and rows bind
 * from it. Checkbox changes go through SuggestionCheckedListener into the view model's feedback,
 * and button taps go through SuggestionClickListener to open a manual.
 */
package app.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnelia.calvono.databinding.AdapterFeedbackInstructionsBinding
import com.zalnelia.brabetix.model.cloudconfig.feedback.UserManualAction
import com.google.gson.Gson
import timber.log.Timber

class FeedbackInstructionsAdapter(val viewModel: FeedbackViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<FeedbackSuggestionData>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binder = AdapterFeedbackInstructionsBinding.inflate(
            inflater, parent, false
        )
        return InstructionsViewHolder(binder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val viewHolder = holder as InstructionsViewHolder
        viewHolder.binder.setSuggestionText(data.suggestion)
        // The listener is cleared before isChecked is set, so a recycled holder's previous
        // listener cannot write this row's state into another suggestion's entry.
        viewHolder.binder.cbQuery.setOnCheckedChangeListener(null)
        viewHolder.binder.cbQuery.isChecked = data.userSuggestionAction
        viewHolder.binder.setShowManualAction(data.userManualAction != null)
        viewHolder.binder.cbQuery.setOnCheckedChangeListener(SuggestionCheckedListener(this, data))
        Timber.d("TEST 1: ${Gson().toJson(data)} ${data.userManualAction}")
        viewHolder.binder.btnOpenManual.setOnClickListener(
            SuggestionClickListener(viewHolder, data)
        )
    }

    class InstructionsViewHolder(val binder: AdapterFeedbackInstructionsBinding) :
        RecyclerView.ViewHolder(binder.root)

    /**
     * position is the index into the expectedIssues of the view model's feedback, which
     * SuggestionCheckedListener updates for this row.
     */
    data class FeedbackSuggestionData(
        val suggestion: String, val userSuggestionAction: Boolean,
        val position: Int, val userManualAction: UserManualAction?
    )
}
