package com.zalnelia.calvono.ui.aalanding.devicesetup.devicesetupconfirmation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.databinding.DataBindingUtil
import app.ui.binding.HomeBinding
import com.zalnelia.calvono.R
import app.landing.ManualViewModel
import app.landing.ManualViewModelFactory
import app.feature.device.AppExecutors
import app.prefs.AppPreferences

/**
 * The view model is looked up through the hosting activity, so it is the same instance the other
 * landing fragments get.
 */
class SetupConfirmationFragment : Fragment() {
  private lateinit var binding: HomeBinding
  private lateinit var viewModel: ManualViewModel

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val executors = AppExecutors()
    val context: Context = requireContext()
    // The preferences store is a process-wide singleton, created on first use. The store is
    // shared, but its backing file is reassigned on every call, always to the private
    // "general_config" file.
    val preferences = AppPreferences.getInstance(executors, context)
    val factory = ManualViewModelFactory(
      preferences,
      requireActivity().supportFragmentManager,
      requireActivity().lifecycle
    )
    // Scoping to requireActivity() means the view model outlives this fragment's view and keeps
    // its state across fragment changes.
    viewModel = ViewModelProvider(requireActivity(), factory)[ManualViewModel::class.java]
    // onActivityCreated runs after onCreateView, so binding is already inflated here.
    binding.setViewModel(viewModel)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.setup_confirmation_fragment, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
