/*
 * Shows the feedback query list. After onCreateView inflates the binding, onActivityCreated takes
 * the activity-scoped FeedbackViewModel, binds it to the layout and uses its clickHandler as the
 * list adapter. The items and their click handling therefore live in the view model shared with
 * the other feedback screens rather than in this fragment.
 */
package com.zalnelia.calvono.ui.newui.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.feedback.FeedbackViewModel
import app.ui.binding.FragmentFeedbackQueryBinding
import com.zalnelia.calvono.R

class FeedbackQueryFragment : Fragment() {

    lateinit var binder: FragmentFeedbackQueryBinding

    lateinit var viewModel: FeedbackViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
        binder.viewModel = viewModel
        // This can only happen after the binding exists, since rvContainer comes from the inflated
        // layout.
        binder.rvContainer.adapter = viewModel.clickHandler


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate<FragmentFeedbackQueryBinding>(
            inflater,
            R.layout.fragment_feedback_query, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }




}
