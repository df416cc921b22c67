/*
 * Sets the view to GONE when the animation ends, which Animator also reports after a cancel, so
 * the view keeps its space while animating.
 */
package app.dash.ui

import android.animation.Animator
import android.view.View

class HideViewAnimListener(val view: View) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        // do nothing
    }

    override fun onAnimationEnd(animator: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {
        // do nothing
    }

    override fun onAnimationRepeat(animator: Animator) {
        // do nothing
    }
}
