/*
 * Draws a ring split into coloured segments sized by values, plus a thinner inner arc showing
 * percentage. onDraw recomputes every angle from the current values on each pass, so callers set
 * values or percentage and then invalidate.
 */
package com.zalnelia.calvono.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.zalnelia.calvono.R

import kotlin.math.roundToInt

import timber.log.Timber

class DoughNutChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Each index pairs with the colour at the same index in colors.
     */
    var values: Array<Long> = arrayOf(1L, 0L, 0L, 0L)
    private val colors: IntArray
    var percentage = 0
    private val paint = Paint()


    init {
        colors = intArrayOf(
            Color.parseColor("#FF4F64"),
            Color.parseColor("#ACC0ED"),
            Color.parseColor("#6187DB"),
            Color.parseColor("#0D40B2")
        )


    }

    fun dpToPixels(
        dp: Float,
        context: Context
    ): Float {
        // densityDpi divided by 160 gives the scale factor, so at 480 dpi 20dp becomes 60px.
        return context.resources.displayMetrics.densityDpi.toFloat() / 160 * dp
    }

    override fun onDraw(canvas: Canvas?) {
        val strokeWidth = dpToPixels(20f, context)
        val above = strokeWidth / 2
        val below = this@DoughNutChartView.height - above
        // The bounds form a square taken from the view height, inset by half the stroke so the
        // stroke stays inside the view.
        val arcBounds = RectF(above, above, below, below)
        paint.apply {
            isAntiAlias = true
            color = Color.GREEN
            style = Paint.Style.STROKE

            strokeCap = Paint.Cap.BUTT
            this.strokeWidth = strokeWidth
        }

        var persWithSpace: Int
        val angles = IntArray(values.size)

        var count = 0
        values.forEach {
            Timber.d("$it")
            if (it != 0L) {
                count++
            }
        }

        // 5 degree gap per non-zero segment
        persWithSpace = if (count > 1) {
            count * 5
        } else 0

        Timber.d("scale $persWithSpace")

        val sum = values.sumOf { it }.toFloat()
        repeat(values.indices.count()) {
            angles[it] = ((values[it] / sum) * (360 - persWithSpace)).roundToInt()
        }

        var start = 270f
        angles.withIndex().forEach {

            if (it.index != 0) {
                // A transparent 5-degree step comes before a segment whenever the previous segment
                // has a positive angle. It draws nothing visible and only advances start.
                if (angles[it.index - 1] > 0) {

                    paint.apply {
                        color = Color.TRANSPARENT
                    }
                    canvas?.drawArc(arcBounds, start, 5f, false, paint)

                    start += 5f

                }
            }

            paint.apply {
                strokeCap = Paint.Cap.BUTT
                this.strokeWidth = strokeWidth
                color = this@DoughNutChartView.colors[it.index]
            }

            canvas?.drawArc(arcBounds, start, it.value.toFloat(), false, paint)

            start += it.value.toFloat()
        }

        // The inner arc sits 1.5 strokes in, just inside the segment ring, and starts at the top.
        // A percentage of 25 sweeps 90 degrees.
        val above1 = strokeWidth * 1.5f
        val below1 = this@DoughNutChartView.height - above1
        val arcBounds1 = RectF(above1, above1, below1, below1)
        paint.apply {
            strokeCap = Paint.Cap.ROUND
            this.strokeWidth = dpToPixels(4f, context)
            this.color = context.getColor(R.color.positive)
        }

        canvas?.drawArc(arcBounds1, 270f, percentage * 360f / 100, false, paint)
    }
}
