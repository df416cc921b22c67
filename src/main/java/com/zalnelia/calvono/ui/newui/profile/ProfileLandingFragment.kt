/*
 * Shows the profile landing page: a toolbar with up navigation, an app bar with an offset
 * listener, and a tabbed ViewPager whose tab titles come from TabLayoutMediator. onCreateView
 * inflates the binding, and onActivityCreated, which runs after it and reads binder, wires
 * everything. The fragment shares the activity's ProfileLandingViewModel, puts a fresh pager
 * adapter in it, and copies the repository's total ride stats into the view model's observable
 * field while the view is alive. A landOnNotification navigation argument opens the pager on its
 * second page.
 */
package com.zalnelia.calvono.ui.newui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.data.RideStatsRepository
import app.profile.landing.ProfileAppBarOffsetListener
import app.profile.landing.ProfileBackClickListener
import app.profile.landing.ProfileLandingFragmentArgs
import app.profile.landing.ProfileLandingViewModel
import app.profile.landing.ProfilePagerAdapter
import app.profile.landing.TabTitleConfigurator
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.brabetix.model.ridemetric.TotalRideStats
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import com.zalnelia.calvono.databinding.FragmentProfileLandingBinding

class ProfileLandingFragment : Fragment() {

    @Inject
    lateinit var bluSessionData: RideStatsRepository

    lateinit var binder: FragmentProfileLandingBinding

    lateinit var viewModel: ProfileLandingViewModel

    private val navArgs: ProfileLandingFragmentArgs by navArgs()

    private val statsObserver = Observer<TotalRideStats> {
        // This is a reference check, so set is skipped only when the repository sends the very
        // object already stored; an equal but distinct object is still set.
        if (it !== viewModel.totalRideStats.get()) {
            viewModel.totalRideStats.set(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context: Context = requireContext()
        BluApp.getComponent(context).inject(this)
        // No factory is passed here, so this relies on the host activity having created the
        // instance already, as ProfileActivity does with its factory.
        viewModel = ViewModelProvider(requireActivity())[ProfileLandingViewModel::class.java]

        binder.viewModel = viewModel

        // A safe cast: if the host is not an AppCompatActivity, the action bar setup is skipped,
        // but the toolbar's navigation listener is still set.
        val appCompatActivity = requireActivity() as? AppCompatActivity
        appCompatActivity?.setSupportActionBar(binder.toolbar)
        appCompatActivity?.supportActionBar?.setDisplayShowTitleEnabled(false)
        appCompatActivity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binder.toolbar.apply {
            setNavigationOnClickListener(ProfileBackClickListener(this@ProfileLandingFragment))
        }
        binder.appBar.addOnOffsetChangedListener(ProfileAppBarOffsetListener(this@ProfileLandingFragment))

        // Rebuilt each time the view is created, using this fragment's child fragment manager and
        // view lifecycle.
        viewModel.pagerAdapter = ProfilePagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binder.vpContainer.adapter = viewModel.pagerAdapter

        // Start on the second page when asked to land on notifications
        if (navArgs.landOnNotification) {
            // Index 1 is the second tab, and false jumps there without a scroll animation.
            binder.vpContainer.setCurrentItem(1, false)
        }

        // TabLayoutMediator needs the pager's adapter in place before attach, which is why this
        // comes after the adapter is set.
        TabLayoutMediator(binder.tabLayout, binder.vpContainer, TabTitleConfigurator).attach()

        // Tying the observer to viewLifecycleOwner stops it when the view is destroyed; the same
        // observer instance is registered again for each new view.
        bluSessionData.totalRideStats.observe(viewLifecycleOwner, statsObserver)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binder = FragmentProfileLandingBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// The pager as this screen names it
private val FragmentProfileLandingBinding.vpContainer get() = viewPager
private val RideStatsRepository.totalRideStats get() = getTotalRideStats()
