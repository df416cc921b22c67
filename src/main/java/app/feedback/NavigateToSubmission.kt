package app.feedback

import androidx.room.CoroutinesRoom
import app.brabetix.store.MarkTriggerCompleted
import app.brabetix.store.TriggerDao

class NavigateToSubmission(
    private val viewModel: FeedbackViewModel
) {

    suspend operator fun invoke() {
        (viewModel.triggerCache as TriggerDao?)?.apply {
            // Nothing is recorded when there is no cache or no sheet name.
            val trackId = viewModel.feedbackLiveData.get()?.sheetName ?: return
            CoroutinesRoom.execute(database, true, MarkTriggerCompleted(this, System.currentTimeMillis(), trackId))
        }
    }

}
