/*
 * Shows, as a list, the user-action suggestions for a negative feedback track. The fragment takes
 * the activity-scoped FeedbackViewModel, so it shares the stored feedback and the ratingHandler
 * adapter with the other feedback screens. onCreateView must inflate the binding first.
 * onActivityCreated, which runs afterwards, then reads the stored feedback, rebuilds the adapter's
 * items and attaches that adapter to the list.
 */
package com.zalnelia.calvono.ui.newui.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.feedback.FeedbackInstructionsAdapter.FeedbackSuggestionData
import app.feedback.FeedbackViewModel
import app.ui.binding.FragmentFeedbackInstructionsBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackInternalData
import com.google.gson.Gson
import timber.log.Timber

class FeedbackInstructionsFragment : Fragment() {

    lateinit var binder: FragmentFeedbackInstructionsBinding
    lateinit var viewModel: FeedbackViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
        binder.viewModel = viewModel

        viewModel.apply {
            val suggestions = mutableListOf<FeedbackSuggestionData>()

            val feedback = viewModel.feedbackLiveData.get()
            val d = feedback?.negativeTrackData
            // Only negative-track internal data fills the list. For a null feedback or any other
            // track type the adapter keeps whatever items it already had, but it is still attached
            // to the list below.
            when(d) {

                is FeedbackNegativeTrackInternalData -> {
                    // Collect the suggestions of the issues that ask for a user action
                    d.expectedIssues.forEachIndexed { index, it ->

                        if(it.userAction == true) {
                            Timber.d("TEST: ${Gson().toJson(it.userManual)} ")

                            val suggestion = it.suggestion
                            if (suggestion != null) {
                                // index is the position in the full expectedIssues list, not in
                                // the filtered one. For issues [A without user action, B with user
                                // action and a suggestion], B's item gets index 1. A missing
                                // userActionSuggestion counts as false.
                                val fds = FeedbackSuggestionData(suggestion, it.userActionSuggestion ?: false, index, it.userManual)
                                Timber.d("TEST: ${Gson().toJson(it.userManual)} ${Gson().toJson(fds)} ")
                                suggestions.add(fds)
                            }
                        }
                    }

                    ratingHandler.let {
                        // Items are replaced rather than appended, so recreating the view does not
                        // duplicate suggestions in the shared adapter.
                        it.items.clear()
                        it.items.addAll(suggestions)
                        it.notifyDataSetChanged()
                    }
                }
            }

            binder.rvContainer.adapter = viewModel.ratingHandler

        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate<FragmentFeedbackInstructionsBinding>(
            inflater,
            R.layout.fragment_feedback_instructions,
            container,
            false
        )
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
