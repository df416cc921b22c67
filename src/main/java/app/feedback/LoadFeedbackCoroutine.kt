/*
 * Loads cached feedback by the fragment's title and replaces the view model's feedback only when
 * the sheet names differ; with no title, nothing changes.
 */
package app.feedback

import com.zalnelia.calvono.ui.newui.feedback.FeedbackRatingFragment

suspend fun FeedbackRatingFragment.loadFeedbackCoroutine() {
    val feedback = bluDatabase.feedbackCache.queryBySheetName(lazyTitle.value ?: return)
    if (viewModel.feedback.get()?.sheetName != (feedback?.sheetName ?: ""))
        viewModel.feedback.set(feedback)
}
