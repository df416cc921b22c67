/*
 * Shows over-the-air update progress by binding to BluService while started and following its
 * updater's status LiveData. Each status is copied into OtaUpdateViewModel, and the state picks
 * the toolbar setup. While an update is starting, paused, installing or finished, the home and
 * title are hidden and navigation goes to OtaUpdateClickListener; Checking pops this screen off
 * the back stack; any other state restores the normal toolbar, whose navigation acts as back.
 * Binding in onStart and unbinding in onStop tie the connection to the fragment being started.
 */
package com.zalnelia.calvono.ui.aadock.otaupdate

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.calvono.control.OtaState
import app.calvono.control.OtaStatusData
import app.ui.binding.FragmentOtaUpdateBinding
import app.ui.ota.OtaUpdateClickListener
import app.ui.ota.OtaUpdateViewModel
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluService
import timber.log.Timber

class OtaUpdateFragment : Fragment(), ServiceConnection {

    private lateinit var binder: FragmentOtaUpdateBinding
    private var service: BluService? = null

    /**
     * Runs only after onServiceConnected, which follows onStart and so onActivityCreated, so the
     * lateinit viewModel is already set when this reads it.
     */
    private val statusObserver = Observer<OtaStatusData> {
        Timber.d("${it.progress}, ${it.state::class.java.simpleName}, ${it.latestVersion}")
        viewModel.progress.set(it.progress)
        viewModel.updateStatus.set(it.state)
        viewModel.updateInfo.apply {
            // Only replaces the stored status when a different object arrives, not when the same
            // instance is delivered again.
            if (it !== get()) {
                set(it)
            }
        }


        when (it.state) {
            OtaState.Paused,
            OtaState.Installing,
            OtaState.Starting,
            OtaState.Finished -> {
                // The toolbar is reinstalled on every such update, so the flags below apply to its
                // current action bar.
                val activity = (requireActivity() as? AppCompatActivity)?.apply {
                    setSupportActionBar(binder.toolbar)
                }
                activity?.supportActionBar?.run {
                    setDisplayHomeAsUpEnabled(false)
                    setDisplayShowHomeEnabled(false)
                    setDisplayShowTitleEnabled(false)


                }

                binder.toolbar.setNavigationOnClickListener(OtaUpdateClickListener(this))

            }
            OtaState.Checking -> {
                findNavController().popBackStack()
            }
            else -> {
                configureToolbar()
            }
        }


    }

    private lateinit var viewModel: OtaUpdateViewModel


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        configureToolbar()
        viewModel = ViewModelProvider(this).get(OtaUpdateViewModel::class.java)

        binder.viewModel = viewModel

    }

    /**
     * Normal layout: home icon and title shown, up arrow hidden, and the toolbar's navigation
     * button behaves like back.
     */
    private fun configureToolbar() {
        (requireActivity() as? AppCompatActivity)?.apply {
            setSupportActionBar(binder.toolbar)
        }?.supportActionBar?.run {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)

        }

        binder.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_ota_update,
            container,
            false
        )

        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        Timber.d("bindService")
        BluService.startBluService(requireContext())
        BluService.bindBluService(
            requireContext(),
            this,
            Context.BIND_IMPORTANT or Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        super.onStop()
        requireContext().unbindService(this)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        Timber.d("onServiceConnected")


        // Any other binder type leaves service null and nothing is observed.
        if (binder is BluService.LocalBinder) {
            service = binder.service
            Timber.d("onServiceConnected Done")
            // Observed with the fragment as owner; a reconnect after the next onStart adds the
            // same observer with the same owner, which LiveData accepts without registering a
            // duplicate.
            service?.deviceManager?.otaUpdater?.statusData?.observe(this, statusObserver)
        }

    }

    override fun onServiceDisconnected(name: ComponentName?) {
        this.service = null
    }


}
