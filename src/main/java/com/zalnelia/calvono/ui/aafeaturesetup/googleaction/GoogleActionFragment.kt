/*
 * Binds a setup screen to the activity-scoped FeatureSetupViewModel and feeds it permission
 * outcomes from the shared CalmeTiaViewModel. The layout is inflated in onCreateView and gets its
 * view model in onActivityCreated. From then on, each permission pair is recorded in
 * grantedPermissions or enabledPermissions, depending on its flag, before the view model rechecks
 * permissions and may navigate.
 */
package com.zalnelia.calvono.ui.aafeaturesetup.googleaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.setup.feature.FeatureSetupViewModel
import app.calmetia.CalmeTiaViewModel
import com.zalnelia.calvono.base.Permission
import androidx.navigation.fragment.NavHostFragment
import timber.log.Timber
import app.ui.binding.FragmentGoogleActionBinding

class GoogleActionFragment : Fragment() {

  /**
   * Four singleton states for an action's progress. Because the class is sealed, a when over
   * ActionState can cover loading, idle, success and failure without an else branch.
   */
  sealed class ActionState {
    object LoadingState : ActionState()
    object IdleState : ActionState()
    object SuccessState : ActionState()
    object FailureState : ActionState()
  }

  /*
          Data Binding Instance*/
  lateinit var binder: FragmentGoogleActionBinding

  /*
          View Model Instance*/
  lateinit var viewModel: FeatureSetupViewModel

  /*
          Permission View Model
           */
  lateinit var permissionViewModel: CalmeTiaViewModel

  /**
   * A false flag records the permission as granted, a true flag as enabled. The recheck then uses
   * requireContext, so it relies on the fragment still being attached.
   */
  val permissionObserver = androidx.lifecycle.Observer<Pair<Permission, Boolean>?> {
    it?.let { pair ->
      Timber.d("permissionActionObserver ${pair.first::class.java.simpleName} :  ${pair.second}")
      if (pair.second.not()) {
        viewModel.grantedPermissions.add(pair.first)
      } else {
        viewModel.enabledPermissions.add(pair.first)
      }

      //Check again permission
      viewModel.checkPermissions(requireContext(), NavHostFragment.findNavController(this))
    }
  }

  /**
   * Both view models come from the activity's ViewModelProvider, so state survives this fragment
   * being replaced within the same activity.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewModel = ViewModelProvider(requireActivity()).get(FeatureSetupViewModel::class.java)
    binder.viewModel = viewModel

    permissionViewModel = ViewModelProvider(requireActivity()).get(CalmeTiaViewModel::class.java)
    permissionViewModel.permissionRequests.observe(this, permissionObserver)
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binder = FragmentGoogleActionBinding.inflate(inflater, container, false)
    return binder.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
