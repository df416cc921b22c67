/*
 * Handles taps on a suggestion's manual button. It takes the activity from the row's view context,
 * maps the ordinal of the suggestion's UserManualAction to one entry of the setup or feature
 * manual lists, and shows that manual in a ManualWizardFragment dialog. Nothing happens when the
 * context is not an AppCompatActivity or the suggestion has no action.
 */
package app.feedback

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.manual.wizard.ManualWizardFragment
import ui.usermanual.UserManualFragment
import com.zalnelia.brabetix.model.UserManual
import com.google.gson.Gson
import kotlin.NoWhenBranchMatchedException
import timber.log.Timber

class SuggestionClickListener(
    private val holder: FeedbackInstructionsAdapter.InstructionsViewHolder,
    private val suggestionData: FeedbackInstructionsAdapter.FeedbackSuggestionData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = holder.binder.root.context
        val appCompatActivity = context as? AppCompatActivity
        // A context that is not an AppCompatActivity makes the tap do nothing, since showing the
        // dialog needs its supportFragmentManager.
        if (appCompatActivity != null) {
            Timber.d("TEST 2: ${Gson().toJson(suggestionData)} ${suggestionData.userManualAction}")
            suggestionData.userManualAction?.let { action ->
                // The first four actions open setup manuals, the rest feature manuals
                when (action.ordinal) {
                    0 -> appCompatActivity.navigateTo(UserManualFragment.getSetupManuals()[0])
                    1 -> appCompatActivity.navigateTo(UserManualFragment.getSetupManuals()[1])
                    2 -> appCompatActivity.navigateTo(UserManualFragment.getSetupManuals()[2])
                    3 -> appCompatActivity.navigateTo(UserManualFragment.getSetupManuals()[3])
                    4 -> appCompatActivity.navigateTo(UserManualFragment.getFeatureManuals()[0])
                    5 -> appCompatActivity.navigateTo(UserManualFragment.getFeatureManuals()[1])
                    // Ordinals 6 and 7 take feature entries 3 and 2, crossing the otherwise
                    // ascending order, so this pairing must be kept when either list is reordered.
                    6 -> appCompatActivity.navigateTo(UserManualFragment.getFeatureManuals()[3])
                    7 -> appCompatActivity.navigateTo(UserManualFragment.getFeatureManuals()[2])
                    8 -> appCompatActivity.navigateTo(UserManualFragment.getFeatureManuals()[4])
                    // Any ordinal above 9 reaches the else branch and throws
                    // NoWhenBranchMatchedException, so a new UserManualAction constant needs its
                    // own branch.
                    9 -> appCompatActivity.navigateTo(UserManualFragment.getFeatureManuals()[5])
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * Shows a new wizard dialog under a fixed tag on every call, so repeated taps each call show
     * again.
     */
    private fun AppCompatActivity.navigateTo(manual: UserManual) =
        ManualWizardFragment.newInstance(false, manual).show(
            this.supportFragmentManager, "ManualWizardFragment"
        )
}
