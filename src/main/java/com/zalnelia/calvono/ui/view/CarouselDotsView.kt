/*
 * Draws a row of white dots and a rounded pill that covers two neighbouring dots, as a carousel
 * indicator. All sizes come from screen density in init. setDotCount sets how many dots are drawn
 * and measured, and slidePosition places the pill. The public animator is only configured here, so
 * code that runs it must copy its value into slidePosition and invalidate.
 */
package com.zalnelia.calvono.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class CarouselDotsView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    var animator: ValueAnimator
    private val dotSize: Float
    private val dotSpacing: Float
    private val dotStep: Float
    var slidePosition: Float = 0f
    private val dotRadius: Float
    private val path = Path()
    private val paint = Paint()
    private var dotCount: Int = 0

    private val cornerRadii: FloatArray

    private inline val density: Float
        get() = context.resources.displayMetrics.density

    init {
        // At density 3 this gives 11px. Radius, spacing and dot size all take this value, and
        // dotStep becomes 30px.
        val dotSize = (density * 3.5f + 0.5f).toInt()
        val corner = dotSize.toFloat()
        dotRadius = corner
        cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)

        val spacing = dotRadius
        dotSpacing = spacing
        this.dotSize = spacing
        this.dotStep = (density * 10f + 0.5f).toInt().toFloat()

        this.animator = ValueAnimator.ofFloat(this.slidePosition, this.slidePosition.plus(1))
        this.paint.apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        animator.apply {
            duration = 200
            startDelay = 1000

            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // The range is inclusive, so dotCount + 1 dots are drawn. With 11px sizes and a 30px step,
        // dot i is centred at x = 11 + 52i, y = 11.
        for (i in 0..dotCount) {
            canvas?.drawCircle(
                i * (2 * dotSpacing) + (dotSpacing * 1) + (i * dotStep),
                dotSize,
                dotRadius,
                paint
            )
        }

        // pill spanning the current dot and the next one
        val position = slidePosition
        this.path.reset()
        // With the same numbers the pill runs from 52p to 52p + 74, which is the left edge of dot
        // p to the right edge of dot p + 1, and it is 22px tall.
        this.path.addRoundRect(
            RectF(
                position * (2.0f * dotSpacing) + position * dotStep,
                0.0f,
                (position + 2) * (2.0f * dotSpacing) + ((position + 1) * dotStep),
                dotSize * 2
            ), cornerRadii, Path.Direction.CW
        )
        canvas?.drawPath(this.path, this.paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Calculate the total width
        val measuredWidth = dotSpacing.times((2 * (dotCount + 1))) + (dotStep * dotCount)
        val measuredHeight = dotSize.times(2)
        setMeasuredDimension(measuredWidth.toInt(), measuredHeight.toInt())
    }

    fun setDotCount(count: Int?) {
        dotCount = count ?: 0
        // The measured width follows the count
        requestLayout()
        invalidate()
    }
}
