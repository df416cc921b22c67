/*
 * Runs the feedback rating flow. The user, the feedback sheet and the chosen rating sit in
 * observable fields. A rating below 4 either opens an external form with the user's details filled
 * in, or goes to the query screen. Higher ratings go to the positive-track screen. Close and
 * finish pop back to the dashboard suggestion destination and record the sheet as dismissed or
 * completed. That work runs in coroutines cancelled in onCleared.
 */
package app.feedback

import android.net.Uri
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import androidx.navigation.findNavController

import app.brabetix.store.TriggerCache
import app.feature.device.CountdownHelper

import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback

import java.net.URLEncoder

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

class FeedbackViewModel : ViewModel(), CoroutineScope {
    /**
     * Must be assigned from outside; while null, close and finish record nothing.
     */
    var triggerCache: TriggerCache? = null
    private val supervisorJob: Job = SupervisorJob()
    val userLiveData = ObservableField<User?>()
    @JvmField
    val feedbackLiveData = ObservableField<Feedback?>()
    /**
     * Alias returning the same field as feedbackLiveData.
     */
    val feedback get() = feedbackLiveData
    @JvmField
    val messageLiveData = ObservableField<String?>()
    val clickHandler = FeedbackQueryAdapter(this)
    val ratingHandler = FeedbackInstructionsAdapter(this)
    /**
     * Holds the selected rating; close and finish reset it to 0.
     */
    val ratingState = ObservableInt()
    private val tracker by lazy { CountdownHelper() }
    /**
     * Divided by 1000 before bucketing into the KMS labels in onRatingChanged.
     */
    var distance = 0L
    fun clickCloseFeedbackDialog(view: View) {
        ratingState.set(0)
        val navController = view.findNavController()
        // Inclusive false keeps dashSuggestionFragment itself on the stack.
        navController.popBackStack(R.id.dashSuggestionFragment, false)
        // Plain launch uses coroutineContext, so markDismissed runs on Dispatchers.IO; a null
        // sheetName skips it.
        launch {
            feedbackLiveData.get()?.sheetName?.let {
                triggerCache?.markDismissed(System.currentTimeMillis(), it)
            }

        }
    }

    fun clickFinish(view: View) {
        ratingState.set(0)
        // On the main thread, which the navigation needs; markCompleted runs on Room's executor
        launch(Dispatchers.Main) {
            feedbackLiveData.get()?.sheetName?.let {
                triggerCache?.markCompleted(System.currentTimeMillis(), it)
            }

            Navigation.findNavController(view).popBackStack(R.id.dashSuggestionFragment, false)
        }
    }
    fun onRatingChanged(view: View, rating: Int) {

        ratingState.set(rating)

        // The rating is stored at once; the branching below is passed to tracker.start2 as its
        // trailing block.
        tracker.start2(
            500,
            100,
            y = {
            }
        ) {

            if (rating < 4) {
                // String comparison, so a null or any value other than "true" falls through to the
                // in-app query screen.
                val isExternal = feedbackLiveData.get()?.negativeTrackData?.external == "true"
                if (isExternal) {
                    Navigation.findNavController(view).popBackStack(R.id.dashSuggestionFragment, false)

                    // Distance bucket reported in the external feedback form
                    val string = when (distance / 1000) {
                        in 0L..299L -> "0 - 299 KMS"
                        in 300L..999L -> "300 - 999 KMS"
                        in 1000L..2999L -> "1,000 - 2,999 KMS"
                        in 3000L..9999L -> "3,000 - 9,999 KMS"
                        else -> "> 10,000 KMS"
                    }
                    // Integer division truncates: 450000 gives 450, so "300 - 999 KMS", and 299999
                    // gives 299, so "0 - 299 KMS".
                    Timber.d("externalFeedback: $distance $string")

                    val emptyUrl = ""
                    val email = URLEncoder.encode("asd", "utf-8")

                    // Name, email and bucket are URL-encoded; a null user or field becomes an
                    // empty value.
                    val url = emptyUrl +
                            "https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=pp_url&entry.44159135=" +
                            URLEncoder.encode(userLiveData.get()?.fullName?:"", "utf-8") + "&entry.871436839=" + URLEncoder.encode(userLiveData.get()?.email?:"", "utf-8") +
                            "&entry.1660192316=" + URLEncoder.encode(string, "utf-8")

                    val intent = CustomTabsIntent.Builder()
                        .setInstantAppsEnabled(true)
                        .build()

                    intent.launchUrl(view.context, Uri.parse(url))

                }
                else Navigation.findNavController(view).navigate(ActionOnlyNavDirections(R.id.action_feedbackRatingFragment_to_feedbackQueryFragment))
            }
            else {
                Navigation.findNavController(view).navigate(ActionOnlyNavDirections(R.id.action_feedbackRatingFragment_to_feedbackPositiveTrackFragment))
            }
        }
    }
    /**
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob + Dispatchers.IO

    override fun onCleared() {
        super.onCleared()
        // Cancels any unfinished markDismissed or markCompleted coroutine.
        supervisorJob.cancel()
    }
}
