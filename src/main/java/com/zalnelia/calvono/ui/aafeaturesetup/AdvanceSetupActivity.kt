package com.zalnelia.calvono.ui.aafeaturesetup

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.data.RideRepository
import app.data.user.repo.UserRepository
import app.feature.device.AppExecutors
import app.prefs.AppPreferences
import app.prefs.SettingsStore
import app.setup.feature.FeatureSetupViewModel
import app.setup.feature.GroupTopicSubscriber
import app.ui.binding.ActivityAdvanceSetupBinding
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.UserDocument
import com.zalnelia.calvono.BluApp
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.aafeaturesetup.googleaction.GoogleActionFragment
import javax.inject.Inject
import timber.log.Timber

/**
 * Hosts the advance-setup wizard (nav_graph_advance_setup). The wizard's FeatureSetupViewModel is
 * scoped to this activity; the Google action step signs in through it with request code 5001.
 */
class AdvanceSetupActivity : AppCompatActivity() {

    @Inject
    lateinit var bluDeviceData: RideRepository

    @Inject
    lateinit var userData: UserRepository

    lateinit var globalDataSource: AppPreferences
    lateinit var viewModel: FeatureSetupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BluApp.getComponent(applicationContext).injectAdvanceSetup(this)
        globalDataSource = AppPreferences.getInstance(AppExecutors(), applicationContext)
        val settings = SettingsStore.instance ?: SettingsStore(AppExecutors()).also { SettingsStore.instance = it }
        settings.sharedPreferences = applicationContext.getSharedPreferences("blu_config", MODE_PRIVATE)

        viewModel = ViewModelProvider(this).get(FeatureSetupViewModel::class.java)
        viewModel.globalDataSource = globalDataSource
        viewModel.preferenceDataSource = settings
        val binding = DataBindingUtil.setContentView<ActivityAdvanceSetupBinding>(this, R.layout.activity_advance_setup)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Google sign-in request code
        if (requestCode == 5001) {
            viewModel.actionState.set(GoogleActionFragment.ActionState.LoadingState)
            viewModel.authRepository.handleSignInResult(data, this, SignInResultCallback(this))
        }
    }

    /**
     * On success the user document is saved with the FCM token and the user's groups are read for
     * topic subscriptions; the wizard then goes on.
     */
    class SignInResultCallback(val activity: AdvanceSetupActivity) : (Task<AuthResult>) -> Unit {
        override fun invoke(task: Task<AuthResult>) {
            val viewModel = activity.viewModel
            if (task.isSuccessful) {
                val user = User.Builder.build(task.result?.user)
                val token = activity.globalDataSource.getString(AppPreferences.PrefKey.FcmToken) ?: ""
                if (user.isLoggedIn) {
                    activity.userData.userDataSource.updateUserDocument(UserDocument.Builder.build(user, token))
                    activity.userData.userDataSource.collection.document(user.userId).get()
                        .addOnCompleteListener(GroupTopicSubscriber<Any>(this))
                }
                activity.globalDataSource.enable(AppPreferences.PrefKey.GoogleActionSetup)
                viewModel.actionState.set(GoogleActionFragment.ActionState.SuccessState)
                viewModel.checkPermissions(activity, activity.navController())
            } else {
                Timber.e(task.exception, "signInWithCredential:failure")
                viewModel.actionState.set(GoogleActionFragment.ActionState.FailureState)
            }
        }
    }

    fun navController() = androidx.navigation.Navigation.findNavController(this, R.id.fragContainer)
}
