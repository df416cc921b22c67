/*
 * Marks the current sheet completed; nothing happens when the cache or sheet name is null.
 */
package app.feedback

class NavigateToSubmission(
    private val viewModel: FeedbackViewModel
) {

    suspend operator fun invoke() {
        viewModel.triggerCache?.apply {
            val trackId = viewModel.feedbackLiveData.get()?.sheetName ?: return
            markCompleted(System.currentTimeMillis(), trackId)
        }
    }

}
