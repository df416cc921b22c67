/*
 * Backs the positive-track feedback screen and holds no logic beyond binding. onCreateView
 * inflates the layout binding. onActivityCreated, which runs later, gets the FeedbackViewModel
 * scoped to the activity and hands it to the layout. Everything the screen shows therefore comes
 * from the view model shared with the other feedback fragments.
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
import app.ui.binding.FragmentFeedbackPositiveBinding
import com.zalnelia.calvono.R

class FeedbackPositiveTrackFragment : Fragment() {

    lateinit var binder: FragmentFeedbackPositiveBinding
    lateinit var viewModel: FeedbackViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
        // Setting the view model lets the layout's bindings read from it. This only works because
        // binder was already set in onCreateView.
        binder.viewModel = viewModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate<FragmentFeedbackPositiveBinding>(
            inflater,
            R.layout.fragment_feedback_positive,
            container,
            false
        )
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
