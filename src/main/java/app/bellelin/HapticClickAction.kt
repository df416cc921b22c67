/*
 * Click handler that gives a long-press haptic pulse even when haptics are off globally, then sets
 * refreshing to true; a null view skips the pulse.
 */
package app.bellelin

import android.view.HapticFeedbackConstants
import android.view.View

class HapticClickAction(private val viewModel: BelleLinViewModel, private val view: View?) : () -> Unit {
    override fun invoke() {
        view?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        viewModel.refreshing.set(true)
    }
}
