/*
 * Copies each animated value into the dots view's slide position and redraws it.
 */
package app.ui.seekbar

import android.animation.ValueAnimator
import com.zalnelia.calvono.ui.view.CarouselDotsView

class DotsAnimationListener(val dotsView: CarouselDotsView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val updatedPosition = animation.animatedValue
        // Only Float values are applied, so a non-float animator changes nothing.
        if (updatedPosition is Float) {
            dotsView.slidePosition = updatedPosition
            dotsView.invalidate()
        }
    }
}
