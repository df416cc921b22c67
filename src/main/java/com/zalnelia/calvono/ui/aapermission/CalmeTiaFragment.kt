/*
 * Shows one permission screen, with the permission taken from navigation arguments and the state
 * shared through an activity-scoped view model. onResume works out a PermissionState from the
 * system and stores it: notification listener access for Selectable permissions, the runtime
 * permission check for the rest. When the bound granted value turns true, the observer acts on
 * that state by asking the system, opening settings or leaving. Results of a runtime request come
 * back through onRequestPermissionsResult, which updates the same state. popBackStack publishes
 * the outcome before going back. onActivityCreated must run after onCreateView, because it binds
 * the view model into the inflated binding.
 */
package com.zalnelia.calvono.ui.aapermission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import app.feature.Selectable
import app.feature.device.PermissionUtils
import app.feature.device.PermissionUtils.PermissionState
import app.calmetia.CalmeTiaFragmentArgs as CalmeTiaArgs
import app.calmetia.CalmeTiaViewModel
import com.zalnelia.calvono.databinding.CalmeTiaFragmentBinding
import timber.log.Timber

class CalmeTiaFragment : Fragment() {

    private val navArgs: CalmeTiaArgs by navArgs()
    /**
     * Read lazily, so navigation arguments are resolved only on first use rather than at
     * construction.
     */
    private val argPermission: Permission by lazy {
        navArgs.permission
    }

    fun getPermission() : Permission {
        return argPermission
    }

    companion object {
        const val defaultCode = 0;
    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * Reacts to the granted flag. True means acting on the current permissionStatus, while false
     * or null leaves without publishing a result. For example, Pending opens this app's details
     * page in system settings, and Denied or Unknown both start a runtime request.
     */
    private val stateObserver = Observer<Boolean> {
        if (it == true) {
            Timber.d("actionOnState ${viewModel.permissionStatus.get()?.javaClass?.simpleName}")

            // Selectable permissions go to the notification listener settings page instead of a
            // runtime request.
            if(getPermission() is Selectable){
                requireContext().startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).apply {
                    flags = 0x01000000
                })
            } else {
                if (viewModel.permissionStatus.get() == PermissionState.Denied) {
                    requestPermission()
                } else if (viewModel.permissionStatus.get() == PermissionState.Granted) {
                    popBackStack()
                } else if (viewModel.permissionStatus.get() == PermissionState.Pending) {
                    try {
                        val intent = Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", requireActivity().packageName, null)
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(context, "Can't request permission, goto app setting and give permission manually", Toast.LENGTH_LONG).show()
                    }
                } else if (viewModel.permissionStatus.get() == PermissionState.Unknown) {
                    requestPermission()
                }
            }
        } else {
            findNavController().popBackStack()
        }
    }

    fun popBackStack() {
        Timber.d("popBackStack")
        // Pairs the permission with whether its last stored status is Granted, so whoever observes
        // permissionRequests learns the outcome before this screen is popped.
        viewModel.permissionRequests.value = Pair(getPermission(), viewModel.permissionStatus.get() == PermissionState.Granted)
        findNavController().popBackStack()
    }
    fun requestPermission() {
        // On Q, fine location is requested together with background location in one
        // call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && getPermission().name == Manifest.permission.ACCESS_FINE_LOCATION) {
            requestPermissions(arrayOf(getPermission().name, Manifest.permission.ACCESS_BACKGROUND_LOCATION), 9091)
        } else {
            // Both branches use the same request code, and onRequestPermissionsResult does not
            // check it.
            requestPermissions(arrayOf(getPermission().name), 9091)
        }
    }

    private lateinit var binder: CalmeTiaFragmentBinding
    private lateinit var viewModel: CalmeTiaViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so this instance is shared with other fragments of that activity
        // and outlives this fragment.
        viewModel = ViewModelProvider(requireActivity()).get(CalmeTiaViewModel::class.java)
        viewModel.permission.set(getPermission())
        binder.model = viewModel

        // The fragment, not its view, is the lifecycle owner, so the observer stays registered
        // until the fragment is destroyed.
        viewModel.granted.observe(this,stateObserver)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binder = DataBindingUtil.inflate(
            inflater, R.layout.seek_permission_fragment, container, false)

        return binder.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {


        val activity = activity as? AppCompatActivity
        if (activity != null) {

            var value: PermissionState? = null
            val shouldWeAsk: Boolean
            var permission = ""

            // Only the first entry is examined, so with the fine plus background request on Q the
            // background result is ignored. An empty array, such as from a cancelled request,
            // leaves value null, and null is stored as is.
            if (permissions.isNotEmpty()) {
                permission = permissions[0]
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    value = PermissionState.Granted
                } else {
                    shouldWeAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    if(!shouldWeAsk) {
                        // Denied with "don't ask again": remember it so the app settings are opened next time
                        PermissionUtils.notificationListenerPackages.add(permission)
                    }
                    value = PermissionState.Denied
                }

            }

            Timber.d("onRequestPermissionsResult ${value?.javaClass?.simpleName}")
            // Stored before the Granted check so that popBackStack reads the new status.
            viewModel.permissionStatus.set(value)

            if (value == PermissionState.Granted) {
                popBackStack()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        val context: Activity = requireActivity()


        // Captured before recomputing, so that a change from Pending to Granted after the user
        // returns from settings can be detected.
        val initialStatus = viewModel.permissionStatus.get()
        val newStatus : PermissionState

        if(getPermission() is Selectable){
            newStatus = if(!PermissionUtils.isNotificationListenerEnabled(context, context.packageName)) {
                PermissionState.Pending
            } else {
                PermissionState.Granted
            }
        }else {

            if (ContextCompat.checkSelfPermission(
                    context,
                    getPermission().name
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // A permission marked earlier after a denial without rationale becomes Pending, so
                // the observer opens app settings instead of asking again.
                if (PermissionUtils.notificationListenerPackages.contains(getPermission().name)) {
                    newStatus = PermissionState.Pending
                } else {
                    // A rationale case gives Unknown and the other case gives Denied, and both
                    // make the observer request again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, getPermission().name)) {
                        newStatus = PermissionState.Unknown
                    } else {
                        newStatus = PermissionState.Denied
                    }
                }
                // Permission is not granted
            } else {
                // Once granted, the earlier mark is cleared so that a later revocation is judged
                // afresh.
                PermissionUtils.notificationListenerPackages.remove(getPermission().name)
                newStatus = PermissionState.Granted
            }
        }
        if (initialStatus == PermissionState.Pending && newStatus == PermissionState.Granted) {
            // Granted in the system settings: leave this screen
            viewModel.permissionStatus.set(newStatus)
            popBackStack()
        } else {
            viewModel.permissionStatus.set(newStatus)
        }

    }

}
