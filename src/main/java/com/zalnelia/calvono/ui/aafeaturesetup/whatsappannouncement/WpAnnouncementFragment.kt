/*
 * Presents the messaging announcement setup step and records permission results for it. The layout
 * inflated in onCreateView is later bound to a FeatureSetupViewModel obtained from the activity.
 * onActivityCreated also subscribes to permission requests from an activity-scoped
 * CalmeTiaViewModel. Each incoming pair records its Permission as granted when the flag is false,
 * or as enabled when it is true. The fragment then asks the setup view model to check permissions
 * again, passing the navigation controller.
 */
package com.zalnelia.calvono.ui.aafeaturesetup.whatsappannouncement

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
import com.zalnelia.calvono.databinding.FragmentWpAnnouncementBinding

class WpAnnouncementFragment : Fragment() {

    private lateinit var binder: FragmentWpAnnouncementBinding
    private lateinit var viewModel: FeatureSetupViewModel
    private lateinit var permissionViewModel: CalmeTiaViewModel
    /**
     * A null value leaves both collections untouched and skips the permission check.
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
                // The controller comes from the enclosing NavHostFragment of this fragment, so the
                // view model receives the navigation graph this screen belongs to.
                viewModel.checkPermissions(requireContext(), NavHostFragment.findNavController(this@WpAnnouncementFragment))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(FeatureSetupViewModel::class.java)
        binder.setViewModel(viewModel)

        // The observer is registered with the fragment itself as lifecycle owner, so deliveries
        // stop once the fragment is destroyed.
        permissionViewModel = ViewModelProvider(requireActivity()).get(CalmeTiaViewModel::class.java)
        permissionViewModel.permissionRequests.observe(this, permissionActionObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = FragmentWpAnnouncementBinding.inflate(inflater, container, false)
        return binder.root
    }

    /**
     * This only delegates to the superclass, so binder keeps referring to the last inflated
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
