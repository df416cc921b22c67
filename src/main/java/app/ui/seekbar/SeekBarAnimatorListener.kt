/*
 * Forwards each Int value from the animator to the seek bar's callSuperSetProgress and ignores
 * values of any other type.
 */
package app.ui.seekbar

import android.animation.ValueAnimator
import com.zalnelia.calvono.ui.view.SmoothSeekBar

class SeekBarAnimatorListener(val seekBar: SmoothSeekBar) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Int)?.let { animatedInt ->
            seekBar.callSuperSetProgress(animatedInt)
        }
    }
}
