/*
 * Decides where the app goes after the splash screen, based on two stored preference flags.
 */
package app.splash

import android.content.Intent
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.prefs.AppPreferences
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.aadock.DashActivity
import com.zalnelia.calvono.ui.aalanding.splash.SplashFragment

class SplashNavigation(private val fragment: SplashFragment) : () -> Unit {
    override fun invoke() {
        // If installation is done, that check wins: DashActivity opens with a fade, and the host
        // activity finishes so Back does not return to the splash.
        if (fragment.globalConfig.getBoolean(AppPreferences.PrefKey.DeviceInstallationDone.key)) {
            val intent = Intent(fragment.requireContext(), DashActivity::class.java)
            fragment.startActivity(intent)
            fragment.requireActivity().overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out
            )
            fragment.requireActivity().finish()
        } else if (fragment.globalConfig.getBoolean(AppPreferences.PrefKey.MainIntroDone.key)) {
            // If the intro is done but installation is not, this goes to setup confirmation; if
            // neither flag is set, the branch below goes to the initial intro.
            val navController = fragment.findNavController()
            navController.navigate(ActionOnlyNavDirections(R.id.action_splashFragment_to_setupConfirmationFragment))
        } else {
            val navController = fragment.findNavController()
            navController.navigate(ActionOnlyNavDirections(R.id.action_splashFragment_to_initialIntroFragment))
        }
    }
}
