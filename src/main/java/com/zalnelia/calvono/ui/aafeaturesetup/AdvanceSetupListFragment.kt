/*
 * Inflates a data-binding layout and hands it the FeatureSetupViewModel scoped to the hosting
 * activity, so the layout's bindings read the same instance that the other setup fragments obtain.
 */
package com.zalnelia.calvono.ui.aafeaturesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.setup.feature.FeatureSetupViewModel
import app.ui.binding.ActionCardBinding as FragmentAdvanceSetupListBinding

class AdvanceSetupListFragment : Fragment() {

  lateinit var viewModel: FeatureSetupViewModel
  lateinit var binder: FragmentAdvanceSetupListBinding

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewModel = ViewModelProvider(requireActivity()).get(FeatureSetupViewModel::class.java)
    // onCreateView runs before onActivityCreated, which is why binder is already initialised here;
    // reading it earlier would throw on the lateinit access.
    binder.viewModel = viewModel
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binder = FragmentAdvanceSetupListBinding.inflate(inflater, container, false)
    return binder.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
