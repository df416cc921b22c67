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
import android.widget.CompoundButton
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
import app.config.viewmodel.PhoneOptionListener
import app.config.viewmodel.RangeSliderChangeListener
import app.config.viewmodel.SettingSeekBarListener
import app.config.viewmodel.SettingSwitchListener
import app.data.RideRepository
import app.data.user.repo.UserRepository
import app.feature.ValueHolder
import app.feature.device.AppExecutors
import app.feature.device.CountdownHelper
import app.glide.request.GoogleSignInHelper
import app.prefs.AppPreferences
import app.prefs.SettingsStore
import app.ui.binding.ConfigFragmentBinding
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.UserDocument
import com.zalnelia.calvono.base.AnswerPhoneOptions
import com.zalnelia.calvono.base.RejectPhoneOptions
import com.zalnelia.calvono.base.Setting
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
                if (user.isLoggedIn) {
                    // The user's document is saved with this phone's FCM token, as the dash's sign-in saves it
                    val token = fragment.globalDataSource.getString(AppPreferences.PrefKey.FcmToken) ?: ""
                    fragment.userData.userDataSource.updateUserDocument(UserDocument.Builder.build(user, token))
                    fragment.userData.userDataSource.collection.document(user.userId).get()
                        .addOnCompleteListener(GroupTopicListener<Any>(this))
                }
                fragment.requireActivity().invalidateOptionsMenu()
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
        // The equaliser's bands and the speed range as the controller stored them (or their defaults)
        val bands = viewModel.run { listOf(stepSize, minValue, maxValue, spacing, cooldown) }
        globalDataSource.getString(AppPreferences.PrefKey.Equalizer)?.split(",")?.zip(bands) { value, band -> band.set(value.toInt()) }
        globalDataSource.getString(AppPreferences.PrefKey.AutoSpeedRange)?.split(",")?.let {
            viewModel.timeoutSeconds.set(it[0].toInt())
            viewModel.limitPercent.set(it[1].toInt())
        }
        binder.lifecycleOwner = viewLifecycleOwner
        binder.setSettings(viewModel)
        // The slider takes its two values before its change listener is added (below)
        binder.executePendingBindings()
        // Each switch, radio button and bar shows its setting as stored and hands the user's change on; the layout's
        // comment names the settings
        listOf(binder.mConfigA, binder.mConfigB, binder.mConfigC1, binder.mConfigC2, binder.mConfigC3, binder.mConfigC4,
            binder.mConfigC5, binder.mConfigC6, binder.mConfigC7, binder.mConfigD, binder.mConfigE1, binder.mConfigE2).zip(
            listOf(Setting.VolumeDynamicSetting, Setting.RideMetricSetting, Setting.RideRoutineSetting, Setting.VoicePlaySetting,
                Setting.VoiceRecordSetting, Setting.WpAnnounceSetting, Setting.WpAutoReplySetting, Setting.WpAutoLocShareSetting,
                Setting.WideBandSetting, Setting.PhnPowerSaverSetting, Setting.BluPowerSaverSetting, Setting.ExtendSleepTimeSetting)
        ) { view, setting ->
            view.isChecked = settings.getBoolean(setting)
            view.setOnCheckedChangeListener(SettingSwitchListener(viewModel, settings, setting))
        }
        options(settings, Setting.AnswerPhoneSetting, listOf(binder.mEmControl1, binder.mEmControl2, binder.mEmControl3),
            listOf(AnswerPhoneOptions.Manual, AnswerPhoneOptions.Auto, AnswerPhoneOptions.Speaker))
        options(settings, Setting.RejectPhoneSetting, listOf(binder.mEmSet1, binder.mEmSet2, binder.mEmSet3),
            listOf(RejectPhoneOptions.Never, RejectPhoneOptions.Busy, RejectPhoneOptions.Decline))
        binder.mProgressSetting.progress = settings.getInt(Setting.VolumeLevelSetting)
        binder.mProgressSetting.setOnSeekBarChangeListener(SettingSeekBarListener(viewModel, settings))
        listOf(binder.mProgressB1, binder.mProgressB2, binder.mProgressC1, binder.mProgressC2, binder.mProgressC3)
            .forEachIndexed { i, bar -> bar.setOnSeekBarChangeListener(SettingSeekBarListener(viewModel, settings, i + 1, bands[i])) }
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

    private fun <T : ValueHolder> options(settings: SettingsStore, setting: Setting<T>, views: List<CompoundButton>, options: List<T>) =
        views.zip(options) { view, option ->
            view.isChecked = settings.getEnum(setting) == option
            view.setOnCheckedChangeListener(PhoneOptionListener(settings, setting, option))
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
