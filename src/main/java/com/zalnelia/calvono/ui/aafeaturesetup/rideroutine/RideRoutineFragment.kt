/*
 * Shows the ride routine setup screen and records permission results for it. The screen's layout
 * is bound to a FeatureSetupViewModel shared across the hosting activity, and permission results
 * come from a CalmeTiaViewModel shared the same way. onCreateView inflates the binding first.
 * onActivityCreated, which the lifecycle runs afterwards, attaches the view model and subscribes
 * the observer. Each result is filed by its flag, and checkPermissions is then rerun with this
 * fragment's navigation controller.
 */
package com.zalnelia.calvono.ui.aafeaturesetup.rideroutine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.setup.feature.FeatureSetupViewModel
import app.calmetia.CalmeTiaViewModel
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import androidx.navigation.fragment.NavHostFragment
import timber.log.Timber
import com.zalnelia.calvono.databinding.FragmentRideRoutineBinding

class RideRoutineFragment : Fragment() {

    private lateinit var viewModel: FeatureSetupViewModel
    private lateinit var binder: FragmentRideRoutineBinding
    private lateinit var permissionViewModel: CalmeTiaViewModel
    /**
     * A false flag files the permission under grantedPermissions and a true flag under
     * enabledPermissions. Null emissions are skipped entirely, so they trigger no recheck.
     */
    private val permissionActionObserver: Observer<Pair<Permission, Boolean>> = object : Observer<Pair<Permission, Boolean>> {
        override fun onChanged(pair: Pair<Permission, Boolean>?) {
            if (pair != null) {
                Timber.d("permissionActionObserver " + pair.first.javaClass.simpleName + " :  " + pair.second)
                if (!pair.second) {
                    viewModel.grantedPermissions.add(pair.first)
                }
                else {
                    viewModel.enabledPermissions.add(pair.first)
                }
                // This runs after every non-null result, so the view model re-evaluates against
                // the updated collections each time.
                viewModel.checkPermissions(requireContext(), NavHostFragment.findNavController(this@RideRoutineFragment))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity hands this fragment the same instance that other fragments of
        // that activity receive.
        viewModel = ViewModelProvider(requireActivity()).get(FeatureSetupViewModel::class.java)
        // binder is already initialised here because onCreateView runs before onActivityCreated.
        binder.setViewModel(viewModel)

        permissionViewModel = ViewModelProvider(requireActivity()).get(CalmeTiaViewModel::class.java)
        permissionViewModel.permissionRequests.observe(this, permissionActionObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = FragmentRideRoutineBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
