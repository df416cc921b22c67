/*
 * Hosts the profile screen. It injects the ride-stats and user repositories, builds the shared
 * ProfileLandingViewModel through its factory, inflates the data-bound layout and gives the view
 * model the current user. The view model lives in this activity's ViewModelStore, so a fragment
 * that asks this activity for the same class gets this instance. When the launching intent carries
 * landOnNotification set to true, the navigation graph is set again with that flag as its
 * argument.
 */
package com.zalnelia.calvono.ui.newui.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.data.RideStatsRepository
import app.data.user.repo.UserRepository
import app.feature.navController
import app.profile.landing.ProfileLandingViewModel
import app.profile.landing.ProfileLandingViewModelFactory
import com.zalnelia.calvono.databinding.ActivityProfileBinding
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.calvono.R
import javax.inject.Inject

class ProfileActivity : AppCompatActivity() {

    @Inject
    lateinit var bluSessionData: RideStatsRepository

    @Inject
    lateinit var userData: UserRepository

    lateinit var viewModel: ProfileLandingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the factory below reads the @Inject fields, because reading
        // an unset lateinit throws.
        BluApp.getComponent(applicationContext).inject(this)
        val vmf = ProfileLandingViewModelFactory(
            bluSessionData, userData, supportFragmentManager, lifecycle
        )
        viewModel = ViewModelProvider(viewModelStore, vmf)[ProfileLandingViewModel::class.java]
        val binding = DataBindingUtil.setContentView<ActivityProfileBinding>(this, R.layout.activity_profile)
        viewModel.user.set(userData.currentUser)

        // Pass landOnNotification on to the start destination of the navigation graph
        val bundle = intent.extras
        if (bundle != null) {
            // A missing key or a false value leaves the graph as it was already set.
            if (bundle.getBoolean("landOnNotification", false)) {
                val args = Bundle().apply { putBoolean("landOnNotification", true) }
                // Setting the same graph again hands args to the start destination as its
                // arguments.
                navController(this).setGraph(navController(this).graph, args)
            }
        }
    }

}

// The nav controller as this screen takes it
private fun navController(activity: AppCompatActivity) = activity.navController()
