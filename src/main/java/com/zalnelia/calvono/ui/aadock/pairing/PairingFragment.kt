package com.zalnelia.calvono.ui.aadock.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.calmetia.CalmeTiaViewModel
import app.dash.ui.DashViewModel
import app.feature.device.PermissionUtils
import app.ui.binding.FragmentPairingBinding
import app.ui.pairing.PairingFragmentArgs
import app.ui.pairing.PairingToCalmeTiaAction
import app.ui.pairing.PermissionObserver
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission

/**
 * Pairing screen of the dash: shows the connection status message that DashActivity writes into
 * the activity-scoped DashViewModel, whose click handlers the layout calls.
 */
class PairingFragment : Fragment() {

    /**
     * Status shown while no helmet is connected; message is the text the layout shows.
     */
    sealed class StatusMessage(@StringRes val message: Int) {
        object GpsOffState : StatusMessage(R.string.pairing_gps_off)
        object LookingForDeviceState : StatusMessage(R.string.pairing_looking_for_device)
        object BluetoothOffState : StatusMessage(R.string.pairing_bluetooth_off)
        object ConnectingState : StatusMessage(R.string.pairing_connecting)
        object AwaitingPairingAcceptState : StatusMessage(R.string.pairing_awaiting_accept)
    }

    lateinit var binder: FragmentPairingBinding
    lateinit var viewModel: DashViewModel

    private val navArgs: PairingFragmentArgs by navArgs()

    // The background location screen is offered once per pairing screen.
    private var permissionAsked = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(DashViewModel::class.java)
        binder.setCallbacks(viewModel)
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(binder.toolbar)

        ViewModelProvider(requireActivity()).get(CalmeTiaViewModel::class.java)
            .permissionRequests.observe(viewLifecycleOwner, PermissionObserver)

        if (navArgs.shouldStartScanning) {
            viewModel.onScanClick(binder.root)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate(inflater, R.layout.fragment_pairing, container, false)
        return binder.root
    }

    override fun onResume() {
        super.onResume()
        // Scanning needs background location: without it the permission screen is opened.
        if (!permissionAsked &&
            !PermissionUtils.isPermissionGranted(requireContext(), Permission.BackgroundLocationPermission)
        ) {
            permissionAsked = true
            findNavController().navigate(PairingToCalmeTiaAction(Permission.BackgroundLocationPermission))
        }
    }
}
