package app.feedback

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.brabetix.store.FeedbackDao
import app.brabetix.store.FeedbackQuery
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback
import com.zalnelia.calvono.ui.newui.feedback.FeedbackRatingFragment

suspend fun FeedbackRatingFragment.loadFeedbackCoroutine() {
    // Returns without querying when lazyTitle has no value.
    val sheetName: String = lazyTitle.value ?: return
    val dao = bluDatabase.feedbackDao() as FeedbackDao
    val query = RoomSQLiteQuery.acquire("SELECT * FROM _feedback WHERE sheetName = ?", 1)
    query.bindString(1, sheetName)
    val feedback = CoroutinesRoom.execute(dao.database, false, FeedbackQuery(dao, query)) as Feedback?
    // Sets the feedback only when the sheet name differs, so the same sheet isn't re-set.
    if (viewModel.feedbackLiveData.get()?.sheetName != (feedback?.sheetName ?: ""))
        viewModel.feedbackLiveData.set(feedback)
}
