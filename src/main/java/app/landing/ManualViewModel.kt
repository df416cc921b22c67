/*
 * Opens the manual wizard dialog for a chosen setup manual. showManualWizard takes the clicked
 * view and a list position, picks the manual from UserManualFragment.getSetupManuals(), and looks
 * in the activity's fragment manager for a wizard already under the "ManualWizardFragment" tag
 * before showing a new one. manualState is an observable integer starting at 0.
 */
package app.landing

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import app.manual.wizard.ManualWizardFragment
import app.prefs.AppPreferences
import app.ui.intro.IntroPagerAdapter
import androidx.databinding.ObservableInt
import timber.log.Timber
import ui.usermanual.UserManualFragment
import android.view.View

/**
 * ViewModel that opens the [ManualWizardFragment] for a selected user manual.
 */
class ManualViewModel(
	val globalConfig: AppPreferences,
	fragmentManager: FragmentManager,
	lifecycle: Lifecycle,
) :
		ViewModel() {

	var manualHelper = IntroPagerAdapter(fragmentManager, lifecycle)

	fun showManualWizard(view: View, position: Int?) {
		// A null position means nothing was selected, so no dialog is shown.
		position ?: return
		val context = view.context
		// The position must be a valid index into the setup manuals list, or this lookup throws.
		val manual = UserManualFragment.getSetupManuals()[position]
		val dialog =
			((context as AppCompatActivity).supportFragmentManager?.findFragmentByTag("ManualWizardFragment")
					as ManualWizardFragment?)
		Timber.d("showMelnoliaDialog ${dialog == null}")
		// `dialog?.isAdded != true` holds both when no fragment has the tag (null != true) and
		// when one exists but is not added, so a second wizard is not stacked on a showing one.
		if (dialog?.isAdded != true && context.supportFragmentManager != null) {
			ManualWizardFragment.newInstance(false, manual)
				.show(context.supportFragmentManager, "ManualWizardFragment")
		}
	}

	val manualState = ObservableInt(0)


}
