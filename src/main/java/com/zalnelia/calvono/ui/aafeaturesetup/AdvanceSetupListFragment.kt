package com.zalnelia.calvono.ui.aafeaturesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.client.databinding.FragmentAdvanceSetupListBinding
import app.setup.feature.FeatureSetupViewModel

class AdvanceSetupListFragment : Fragment() {

  lateinit var viewModel: FeatureSetupViewModel
  lateinit var binder: FragmentAdvanceSetupListBinding

  override fun K(savedInstanceState: Bundle?) {
    super.K(savedInstanceState)
    // Fetched from the owner returned by r0(), so fragments passing the same owner share one
    // FeatureSetupViewModel.
    viewModel = ViewModelProvider(r0()).get(FeatureSetupViewModel::class.java)
    // binder is only assigned in T, so T must run before K or this access throws.
    binder.viewModel = viewModel
  }

  override fun T(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binder = FragmentAdvanceSetupListBinding.inflate(inflater, container, false)
    return binder.root
  }

  override fun V() {
    super.V()
  }
}
