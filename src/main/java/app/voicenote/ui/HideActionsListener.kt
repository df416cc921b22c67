/*
 * Animator listener that hides the given layout by setting it to GONE only when the animation
 * ends; start, repeat and cancel leave it unchanged.
 */
package app.voicenote.ui

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout

class HideActionsListener(private val layout: LinearLayout) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        layout.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
