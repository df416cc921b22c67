/*
 * Binds the thanks layout to the shared FeedbackViewModel and holds no logic of its own.
 * onCreateView inflates the binding. onActivityCreated, called afterwards, gets the view model
 * scoped to the activity, so the screen reads the same state as the other feedback fragments, and
 * sets it on the layout for its bindings to use.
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
import app.ui.binding.FragmentFeedbackThanksBinding
import com.zalnelia.calvono.R

class FeedbackThanksFragment : Fragment() {

    lateinit var binder: FragmentFeedbackThanksBinding
    lateinit var viewModel: FeedbackViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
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
        binder = DataBindingUtil.inflate<FragmentFeedbackThanksBinding>(
            inflater,
            R.layout.fragment_feedback_thanks, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
