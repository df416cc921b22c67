/*
 * Animator listener that makes its view disabled, unclickable and unfocusable at animation start,
 * the same steps as DisableViewAnimListener; other callbacks are empty.
 */
package app.dash.ui

import android.animation.Animator
import android.view.View

class DisableViewOnStartListener(val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        view.isEnabled = false
        view.isClickable = false
        view.isFocusable = false
    }
}
