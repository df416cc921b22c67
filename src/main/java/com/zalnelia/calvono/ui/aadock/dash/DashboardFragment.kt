/*
 * Hosts the dashboard screen. onCreateView inflates the layout, and onActivityCreated installs its
 * toolbar as the activity's action bar and binds the activity-scoped DashViewModel. The window
 * background is switched to grad_dash on resume and back to grad_base on stop.
 */
package com.zalnelia.calvono.ui.aadock.dash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dash.ui.DashViewModel
import app.ui.binding.DashboardFragmentBinding
import com.zalnelia.calvono.R

class DashboardFragment : Fragment() {

    private lateinit var binder: DashboardFragmentBinding
    private lateinit var viewModel: DashViewModel


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.apply {
            setSupportActionBar(binder.toolbar)
            supportActionBar?.setCustomView(null)

        }

        // Activity scope shares this view model with ChangeLogDialog.
        viewModel = ViewModelProvider(requireActivity()).get(DashViewModel::class.java)

        binder.viewModel = viewModel
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate(
                inflater,
                R.layout.dashboard_fragment,
                container,
                false
        )

        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.setBackgroundDrawableResource(R.drawable.grad_dash)
    }

    override fun onStop() {
        super.onStop()
        // Restores the base background once the screen is no longer visible, undoing the change
        // made in onResume.
        requireActivity().window.setBackgroundDrawableResource(R.drawable.grad_base)
    }

}
