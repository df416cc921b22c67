/*
 * Writes a suggestion row's checkbox state into the userActionSuggestion of the expected issue
 * named by the row's FeedbackSuggestionData.position, then stores the feedback back in the view
 * model.
 */
package app.feedback

import android.widget.CompoundButton
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackInternalData

class SuggestionCheckedListener(
    private val adapter: FeedbackInstructionsAdapter,
    private val suggestionData: FeedbackInstructionsAdapter.FeedbackSuggestionData
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        val viewModel = adapter.viewModel
        val feedback = viewModel.feedback.get() ?: return
        val data = feedback.negativeTrackData as? FeedbackNegativeTrackInternalData ?: return
        // apply changes the issue object in place, and the same object is reassigned to the same
        // index; a position outside expectedIssues throws.
        data.expectedIssues[suggestionData.position] =
            data.expectedIssues[suggestionData.position].apply { userActionSuggestion = isChecked }
        feedback.negativeTrackData = data
        viewModel.feedback.set(feedback)
    }
}
