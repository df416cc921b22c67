/*
 * Builds a tabbed manual screen: onCreateView inflates the binding, then onActivityCreated injects
 * dependencies, makes the binding's toolbar the action bar with an up arrow, and creates a view
 * model whose pager adapter fills the pager. TabTitleMapper titles the tabs, and listeners handle
 * back clicks and app bar offsets.
 */
package com.zalnelia.calvono.ui.aaprefs.manual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.google.android.material.tabs.TabLayoutMediator
import app.data.user.repo.UserRepository
import app.manual.tabs.BackButtonListener
import app.manual.tabs.HeaderScrollListener
import app.manual.tabs.ManualTabsViewModelFactory
import app.manual.tabs.ManualTabsViewModel as ManualViewModel
import app.manual.tabs.TabTitleMapper
import javax.inject.Inject
import app.ui.binding.UserHeaderBinding as FragmentManualBinding

class ManualFragment : Fragment() {

  //region@Declaration
  @Inject
  lateinit var userData: UserRepository

  /**
   * Set in onCreateView and read throughout onActivityCreated, which the framework calls
   * afterwards.
   */
  lateinit var binder: FragmentManualBinding
  internal lateinit var viewModel: ManualViewModel
  //endregion@Declaration

  //region@Injection
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Fills userData, so it must run before the sign-in check below reads it.
    BluApp.getComponent(requireContext()).inject(this)
    (requireActivity() as? AppCompatActivity)?.setSupportActionBar(binder.toolbar)
    (requireActivity() as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(false)
    (requireActivity() as? AppCompatActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
    (requireActivity() as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    binder.toolbar.setNavigationOnClickListener(BackButtonListener(this))
    val vmFactory = ManualTabsViewModelFactory(
      childFragmentManager,
      viewLifecycleOwner.lifecycle
    )
    // Created for each view, so the ViewModel and its pager adapter live no longer than this fragment's view;
    // the factory therefore takes this fragment's child fragment manager and view lifecycle.
    viewModel = vmFactory.create(ManualViewModel::class.java)
    binder.model = viewModel
    // The view model's user is set only when signed in; otherwise it keeps whatever value it
    // already holds.
    if (userData.isSignedIn) viewModel.userData.set(userData.getCurrentUser())
    binder.vpContainer.adapter = viewModel.pagerAdapter
    // Links the tabs to the pager so selecting a tab and swiping stay in sync, with each tab's
    // title taken from the mapper.
    TabLayoutMediator(
      binder.tabs,
      binder.vpContainer,
      TabTitleMapper.instance
    ).attach()
    // HeaderScrollListener gets this fragment and is called whenever the app bar's vertical offset
    // changes.
    binder.appBar.addOnOffsetChangedListener(HeaderScrollListener(this))
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    binder = FragmentManualBinding.inflate(
      inflater, container, false
    )

    return binder.root
  }
  //endregion@Injection
}

// The pager as this screen names it
private val FragmentManualBinding.vpContainer get() = pager
/**
 * Returns the receiver, so TabTitleMapper.instance is the mapper itself.
 */
private val TabTitleMapper.instance get() = this
