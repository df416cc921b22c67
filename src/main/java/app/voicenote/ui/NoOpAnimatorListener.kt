/*
 * Animator listener whose four callbacks all do nothing, for calls that need a listener but no
 * reaction.
 */
package app.voicenote.ui

import android.animation.Animator

class NoOpAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
