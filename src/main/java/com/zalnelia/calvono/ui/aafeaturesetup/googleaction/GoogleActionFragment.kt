package com.zalnelia.calvono.ui.aafeaturesetup.googleaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentGoogleActionBinding
import app.setup.feature.FeatureSetupViewModel
import app.calmetia.CalmeTiaViewModel
import com.zalnelia.calvono.base.Permission
import l.u.y

class GoogleActionFragment : Fragment() {

  /**
   * Closed set of states, so a when over ActionState can be exhaustive without an else branch.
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
   * Null emissions are skipped. A false flag records the permission as granted, a true flag as
   * enabled, and the permission check runs again either way.
   */
  val permissionObserver = androidx.lifecycle.Observer<Pair<Permission, Boolean>?> {
    it?.let { pair ->
      u.a.a.d.b("permissionActionObserver ${pair.first::class.java.simpleName} :  ${pair.second}")
      if (pair.second.not()) {
        viewModel.grantedPermissions.add(pair.first)
      } else {
        viewModel.enabledPermissions.add(pair.first)
      }

      //Check again permission
      viewModel.checkPermissions(s0(), y.f(this))
    }
  }

  override fun K(savedInstanceState: Bundle?) {
    super.K(savedInstanceState)
    viewModel = ViewModelProvider(r0()).get(FeatureSetupViewModel::class.java)
    // binder is only assigned in T; reaching this line before T has run throws.
    binder.viewModel = viewModel

    permissionViewModel = ViewModelProvider(r0()).get(CalmeTiaViewModel::class.java)
    // Registered only after viewModel is assigned, so the observer never reads an uninitialized
    // viewModel.
    permissionViewModel.permissionRequests.observe(this, permissionObserver)
  }

  override fun T(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binder = FragmentGoogleActionBinding.inflate(inflater, container, false)
    return binder.root
  }

  override fun V() {
    super.V()

  }
}
