/*
 * Builds a ManualViewModel from the preferences, fragment manager and lifecycle it holds.
 */
package app.landing

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.prefs.AppPreferences

/**
 * Factory of [ManualViewModel].
 *
 */
class ManualViewModelFactory(
	val globalConfig: AppPreferences,
	val fragmentManager: FragmentManager,
	val lifecycle: Lifecycle,
) : ViewModelProvider.Factory {
	/**
	 * modelClass is ignored and a ManualViewModel is always returned, cast unchecked to T.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T =
		ManualViewModel(globalConfig,
			fragmentManager,
			lifecycle) as T

}
