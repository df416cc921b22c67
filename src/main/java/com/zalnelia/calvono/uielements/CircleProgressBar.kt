/*
 * Draws a circular progress ring: a faint full circle as the track, with a coloured arc over it
 * whose sweep is proportional to progress over maxProgress. Stroke width, progress, colour, shape
 * and maximum come from the CircleProgressBar styleable attributes, and the defaults below are
 * used where an attribute is absent. onMeasure forces a square size and computes the oval bounds
 * that onDraw uses. setProgress stores the new value and triggers a redraw.
 */
package com.zalnelia.calvono.uielements

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zalnelia.calvono.R
import kotlin.math.min

class CircleProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {
    private var strokeWidth = 8f
    private var maxProgress = 100
    /**
     * Canvas angles start at three o'clock and run clockwise, so -90 starts the arc at twelve
     * o'clock.
     */
    private val startAngle = -90
    private var color = Color.parseColor("#FFFFFF")
    private var progress = 0f
    var shape = 0
    var bounds = RectF()

    lateinit var trackPaint: Paint
    lateinit var progressPaint: Paint


    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)
        // attributes are read by their index within the styleable array
        try {
            strokeWidth = typedArray.getDimension(3, strokeWidth)
            progress = typedArray.getFloat(2, progress)
            color = typedArray.getInt(4, color)
            shape = typedArray.getInt(1, shape)
            maxProgress = typedArray.getInt(0, maxProgress)
        } finally {
            // Done in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle()
        }

        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The track colour is fixed, not taken from attributes.
            color = Color.parseColor("#33FFFFFF")
            style = Paint.Style.STROKE
            strokeWidth = this@CircleProgressBar.strokeWidth
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@CircleProgressBar.color
            style = Paint.Style.STROKE
            strokeWidth = this@CircleProgressBar.strokeWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawOval(bounds, trackPaint)
        // Sweep in degrees, e.g. progress 25 with maxProgress 100 gives 90, a quarter ring from
        // twelve to three o'clock.
        val arc = 360 * progress / maxProgress
        canvas.drawArc(bounds, startAngle.toFloat(), arc, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val desiredWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Uses the smaller side so the ring stays circular in a non-square slot.
        val finalDes = min(desiredWidth, desiredHeight)
        setMeasuredDimension(finalDes, finalDes)
        // Insets by half the stroke because strokes are centred on the path; e.g. a 100px view
        // with stroke 8 gives bounds 4 to 96, keeping the ring unclipped.
        bounds.set(strokeWidth / 2, strokeWidth / 2, finalDes - strokeWidth / 2, finalDes - strokeWidth / 2)
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        // Requests a redraw so onDraw picks up the new sweep.
        invalidate()
    }
}
