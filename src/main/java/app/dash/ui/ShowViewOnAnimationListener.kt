/*
 * Makes a view visible and interactive when an attached animation starts; the cancel, end and
 * repeat callbacks do nothing.
 */
package app.dash.ui

import android.animation.Animator
import android.view.View

class ShowViewOnAnimationListener(
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    /**
     * This runs at the start, so the view is shown and usable for the whole animation.
     */
    override fun onAnimationStart(animator: Animator) {
        view.visibility = View.VISIBLE
        view.isEnabled = true
        view.isClickable = true
        view.isFocusable = true
    }
}
