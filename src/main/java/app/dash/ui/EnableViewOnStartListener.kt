/*
 * Animator listener that makes its view enabled, clickable and focusable at animation start, the
 * same steps as EnableViewAnimListener; other callbacks are empty.
 */
package app.dash.ui

import android.animation.Animator
import android.view.View

class EnableViewOnStartListener(val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        view.isEnabled = true
        view.isClickable = true
        view.isFocusable = true
    }
}
