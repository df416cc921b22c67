package com.zalnelia.calvono.ui.aaprefs.config

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.calmetia.CalmeTiaViewModel
import app.config.viewmodel.AppBarOffsetListener
import app.config.viewmodel.BackClickListener
import app.config.viewmodel.ConfigViewModel
import app.config.viewmodel.ConfigViewModelFactory
import app.config.viewmodel.GroupTopicListener
import app.config.viewmodel.LogoutAction
import app.config.viewmodel.PermissionLogObserver
import app.config.viewmodel.RangeSliderChangeListener
import app.data.RideRepository
import app.data.user.repo.UserRepository
import app.feature.device.AppExecutors
import app.feature.device.CountdownHelper
import app.glide.request.GoogleSignInHelper
import app.prefs.AppPreferences
import app.prefs.SettingsStore
import app.ui.binding.ConfigFragmentBinding
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.zalnelia.brabetix.model.User
import com.zalnelia.calvono.BluApp
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluService
import javax.inject.Inject

/**
 * Settings screen of PrefActivity: the helmet settings bound to ConfigViewModel, the auto speed
 * range slider sent to the helmet, and the account sign-in and sign-out.
 */
class ConfigFragment : Fragment(), ServiceConnection {

    /** Completes a sign-in started from this screen. */
    class LoginHandler(val fragment: ConfigFragment) : (Task<AuthResult>) -> Unit {
        override fun invoke(task: Task<AuthResult>) {
            if (task.isSuccessful) {
                val user = User.Builder.build(task.result?.user)
                fragment.viewModel.currentUser.set(user)
                fragment.userData.userDataSource.collection.document(user.userId).get()
                    .addOnCompleteListener(GroupTopicListener<Any>(this))
            }
        }
    }

    /** Signs out from this screen. */
    class LogoutHandler(val fragment: ConfigFragment)

    @Inject
    lateinit var bluDeviceData: RideRepository

    @Inject
    lateinit var userData: UserRepository

    lateinit var globalDataSource: AppPreferences
    lateinit var binder: ConfigFragmentBinding
    lateinit var viewModel: ConfigViewModel

    val sliderDebouncer = CountdownHelper()
    private val signInHelper by lazy { GoogleSignInHelper() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = DataBindingUtil.inflate(inflater, R.layout.fragment_config, container, false)
        return binder.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        BluApp.getComponent(requireContext()).injectConfig(this)
        globalDataSource = AppPreferences.getInstance(AppExecutors(), requireContext())
        val settings = SettingsStore.instance ?: SettingsStore(AppExecutors()).also { SettingsStore.instance = it }
        settings.sharedPreferences = requireContext().getSharedPreferences("blu_config", Context.MODE_PRIVATE)

        viewModel = ViewModelProvider(this, ConfigViewModelFactory(settings)).get(ConfigViewModel::class.java)
        binder.lifecycleOwner = viewLifecycleOwner
        binder.setSettings(viewModel)
        if (userData.isSignedIn()) viewModel.currentUser.set(userData.currentUser)
        viewModel.checkFirmwareVersion(globalDataSource.getString(AppPreferences.PrefKey.FwVersion) ?: "")

        setHasOptionsMenu(true)
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(binder.mToolbar)
        binder.mToolbar.setNavigationOnClickListener(BackClickListener(this))
        binder.mAppBar.addOnOffsetChangedListener(AppBarOffsetListener(this))
        binder.mEngineSettings.addOnChangeListener(RangeSliderChangeListener(this))

        ViewModelProvider(requireActivity()).get(CalmeTiaViewModel::class.java)
            .permissionRequests.observe(viewLifecycleOwner, PermissionLogObserver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_config, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val signedIn = userData.isSignedIn()
        menu.findItem(R.id.action_login).isVisible = !signedIn
        menu.findItem(R.id.action_logout).isVisible = signedIn
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Google sign-in request code; PrefActivity hands the result back to this fragment
            R.id.action_login -> signInHelper.startSignIn(requireContext(), 5001)
            R.id.action_logout -> LogoutAction(LogoutHandler(this)).invoke()
            else -> return super.onOptionsItemSelected(item)
        }
        requireActivity().invalidateOptionsMenu()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5001) {
            signInHelper.handleSignInResult(data, requireContext(), LoginHandler(this))
        }
    }

    override fun onStart() {
        super.onStart()
        BluService.bindBluService(requireContext(), this, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        requireContext().unbindService(this)
        viewModel.seekConfig = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The slider reaches the helmet through the service's device controller.
        if (service is BluService.LocalBinder) {
            viewModel.seekConfig = service.service.deviceManager
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        viewModel.seekConfig = null
    }
}
