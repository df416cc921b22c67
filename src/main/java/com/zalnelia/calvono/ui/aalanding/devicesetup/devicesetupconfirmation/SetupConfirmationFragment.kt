/*
 * Shows a setup confirmation screen whose layout is bound to an activity-scoped ManualViewModel.
 * onCreateView inflates the binding. onActivityCreated then creates the AppPreferences singleton
 * if needed, points it at the private "general_config" shared preferences, and builds the view
 * model through ManualViewModelFactory.
 */
package com.zalnelia.calvono.ui.aalanding.devicesetup.devicesetupconfirmation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.HomeBinding as SetupConfirmationFragmentBinding
import app.landing.ManualViewModel
import app.landing.ManualViewModelFactory
import app.feature.device.AppExecutors
import app.prefs.AppPreferences

class SetupConfirmationFragment : Fragment() {
  private lateinit var binding: SetupConfirmationFragmentBinding
  private lateinit var viewModel: ManualViewModel

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val executors = AppExecutors()
    val context: Context = requireContext()
    // The preferences store is a process-wide singleton, created on first use
    if (AppPreferences.INSTANCE == null) {
      AppPreferences.INSTANCE = AppPreferences(executors)
    }
    val preferences = AppPreferences.INSTANCE
      ?: throw UninitializedPropertyAccessException("lateinit property INSTANCE has not been initialized")
    preferences.sharedPreferences =
      context.getSharedPreferences("general_config", Context.MODE_PRIVATE)
    val factory = ManualViewModelFactory(
      preferences,
      requireActivity().supportFragmentManager,
      requireActivity().lifecycle
    )
    // Because the provider is scoped to the activity, fragments of the same activity that ask for
    // ManualViewModel get the same instance. The factory runs only when no instance is stored yet.
    viewModel = ViewModelProvider(requireActivity(), factory)[ManualViewModel::class.java]
    // binding is already set here, since onCreateView runs before onActivityCreated.
    binding.viewModel = viewModel
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = SetupConfirmationFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
