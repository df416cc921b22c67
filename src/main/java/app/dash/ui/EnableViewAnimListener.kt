/*
 * Animator listener that makes its view enabled, clickable and focusable as soon as the animation
 * starts; end, cancel and repeat do nothing.
 */
package app.dash.ui

import android.animation.Animator
import android.view.View

class EnableViewAnimListener(val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        this.view.isEnabled = true
        this.view.isClickable = true
        this.view.isFocusable = true
    }
}
