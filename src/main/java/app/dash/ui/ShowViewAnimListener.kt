/*
 * Makes the view VISIBLE at animation start but leaves it disabled, unclickable and unfocusable;
 * nothing in this class restores interaction, which takes another listener such as
 * EnableViewAnimListener.
 */
package app.dash.ui

import android.animation.Animator
import android.view.View

class ShowViewAnimListener(val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        this.view.visibility = View.VISIBLE
        this.view.isEnabled = false
        this.view.isClickable = false
        this.view.isFocusable = false
    }
}
