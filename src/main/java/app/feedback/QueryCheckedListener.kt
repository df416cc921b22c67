/*
 * Writes a query row's checkbox state into the userAction of the expected issue at the bound
 * position, then stores the feedback back in the view model.
 */
package app.feedback

import android.widget.CompoundButton
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackInternalData

class QueryCheckedListener(
    private val adapter: FeedbackQueryAdapter,
    private val position: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        val viewModel = adapter.viewModel
        // Without feedback, or with another negativeTrackData type, the change is dropped.
        val feedback = viewModel.feedback.get() ?: return
        val data = feedback.negativeTrackData as? FeedbackNegativeTrackInternalData ?: return
        data.expectedIssues[position] = data.expectedIssues[position].apply { userAction = isChecked }
        feedback.negativeTrackData = data
        viewModel.feedback.set(feedback)
    }
}
