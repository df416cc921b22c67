/*
 * Shows the activity-scoped model's paged day ride stats in a list, with the model's repository
 * serving as both the adapter and the target of each new PagedList. onCreateView must run before
 * onActivityCreated, because onActivityCreated uses the binding that onCreateView creates.
 */
package app.ui.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import app.profile.landing.ProfileLandingViewModel
import app.profile.landing.ProfileStatsSource
import app.profile.landing.repository
import app.ui.binding.FragmentTimelinePagerBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.DayRideStats

class TimelinePagerFragment : Fragment() {

    private lateinit var viewModel: ProfileStatsSource
    private lateinit var binder: FragmentTimelinePagerBinding

    /**
     * Uses the viewModel field, which is assigned before observe is called.
     */
    private val viewModelObserver = Observer<PagedList<DayRideStats>> { viewModel -> this.viewModel.repository.submitList(viewModel) }
    private val spacingDecoration by lazy { SpacingDecoration(this) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so other fragments of that activity get the same model.
        viewModel = ViewModelProvider(requireActivity()).get(ProfileLandingViewModel::class.java)
        viewModel.getDayRideStats().observe(viewLifecycleOwner, viewModelObserver)
        binder.listView.addItemDecoration(spacingDecoration)
        binder.listView.adapter = viewModel.repository
    }

    override fun onDestroyView() {
        // The adapter belongs to the model, which outlives this view; detaching it drops the
        // list's hold on it.
        binder.listView.adapter = null
        super.onDestroyView()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = FragmentTimelinePagerBinding.inflate(inflater, container, false)
        return binder.root
    }

}
