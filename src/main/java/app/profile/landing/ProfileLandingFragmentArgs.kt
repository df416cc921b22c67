/*
 * Navigation argument for the profile landing screen. fromBundle reads landOnNotification from a
 * Bundle and uses false when the key is absent.
 */
package app.profile.landing

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileLandingFragmentArgs(val landOnNotification:Boolean = false) : NavArgs {

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): ProfileLandingFragmentArgs {
			bundle.classLoader = ProfileLandingFragmentArgs::class.java.classLoader
			return ProfileLandingFragmentArgs(
				if(bundle.containsKey("landOnNotification")){
					bundle.getBoolean("landOnNotification")
				} else {
					false
				}
			)
		}
	}
}
