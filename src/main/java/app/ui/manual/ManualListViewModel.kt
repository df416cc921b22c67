/*
 * View model that holds the feature manuals and opens a ManualWizardFragment dialog for a chosen
 * position. It will not show a second wizard while one with the same tag is already added.
 */
package app.ui.manual

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel
import app.manual.wizard.ManualWizardFragment
import com.zalnelia.brabetix.model.UserManual
import timber.log.Timber
import ui.usermanual.UserManualFragment

class ManualListViewModel : ViewModel() {
    @JvmField
    val manuals = ObservableArrayList<UserManual>()

    init {
        manuals += UserManualFragment.getFeatureManuals()
    }

    val adapter = ManualAdapter()

    fun showMelnoliaDialog(v: View, position: Int?) {
        val context = v.context
        if (position != null) {
            // Assumes the view's context is an AppCompatActivity; any other context makes this
            // cast throw.
            context as AppCompatActivity
            val fragmentManager = context.supportFragmentManager
            val currentFragment =
                fragmentManager?.findFragmentByTag("ManualWizardFragment") as ManualWizardFragment?

            val bool = currentFragment == null
            Timber.d("showMelnoliaDialog $bool")

            // A null currentFragment, or one that is found but not added, lets a new wizard be
            // shown under the "ManualWizardFragment" tag.
            if ((currentFragment == null || !currentFragment.isAdded) && context.supportFragmentManager != null) {
                // Indexes this view model's own list, so position must fall within manuals; an
                // out-of-range value throws.
                val userManualDialogFragment = ManualWizardFragment.newInstance(false, manuals[position])
                userManualDialogFragment.show(context.supportFragmentManager, "ManualWizardFragment")
            }
        }
    }

}
