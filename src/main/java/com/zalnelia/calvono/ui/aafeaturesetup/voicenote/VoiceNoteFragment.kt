/*
 * Backs the voice note setup step and records permission results for it. The fragment inflates its
 * binding in onCreateView. In onActivityCreated it binds the layout to an activity-shared
 * FeatureSetupViewModel and listens to permissionRequests on an activity-shared CalmeTiaViewModel.
 * Every non-null Permission/flag pair is added to one of two collections on FeatureSetupViewModel.
 * After that, checkPermissions is called with the fragment's context and navigation controller.
 */
package com.zalnelia.calvono.ui.aafeaturesetup.voicenote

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
import app.ui.binding.FragmentVoiceNoteBinding

class VoiceNoteFragment : Fragment() {

    private lateinit var viewModel: FeatureSetupViewModel
    private lateinit var binder: FragmentVoiceNoteBinding
    private lateinit var permissionViewModel: CalmeTiaViewModel
    /**
     * The pair's Boolean picks the target collection: false goes to grantedPermissions, true goes
     * to enabledPermissions. Either way, the same recheck follows.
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
                // requireContext works here because LiveData only delivers while the observing
                // fragment is at least started, and a started fragment is attached.
                viewModel.checkPermissions(requireContext(), NavHostFragment.findNavController(this@VoiceNoteFragment))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(FeatureSetupViewModel::class.java)
        binder.setViewModel(viewModel)

        // Both view models come from the activity's store, so results posted there reach whichever
        // of these setup fragments is observing.
        permissionViewModel = ViewModelProvider(requireActivity()).get(CalmeTiaViewModel::class.java)
        permissionViewModel.permissionRequests.observe(this, permissionActionObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is created before onActivityCreated uses it, which is what makes the
        // lateinit access there valid.
        binder = FragmentVoiceNoteBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
