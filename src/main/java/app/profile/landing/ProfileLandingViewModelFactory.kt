/*
 * ViewModelProvider factory that builds a ProfileLandingViewModel from the repositories,
 * FragmentManager and Lifecycle it holds.
 */
package app.profile.landing

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.RideStatsRepository
import app.data.user.repo.UserRepository

class ProfileLandingViewModelFactory(private val bluSessionData: RideStatsRepository,private val userData: UserRepository,private val fragmentManager: FragmentManager,private val lifecycle: Lifecycle) :
    ViewModelProvider.Factory {
	/**
	 * modelClass is ignored; the cast is unchecked, so asking for any other class fails with
	 * ClassCastException where the result is used.
	 */
	override fun <T: ViewModel> create(modelClass: Class<T>): T {
		@Suppress("UNCHECKED_CAST")
		return ProfileLandingViewModel(bluSessionData,userData,fragmentManager,lifecycle) as T
	}
}
