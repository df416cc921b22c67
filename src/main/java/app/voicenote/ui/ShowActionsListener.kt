/*
 * Animator listener that makes the given layout VISIBLE as soon as the animation starts, so it
 * shows while animating; other callbacks do nothing.
 */
package app.voicenote.ui

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout

class ShowActionsListener(private val layout: LinearLayout) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        layout.visibility = View.VISIBLE
    }
}
