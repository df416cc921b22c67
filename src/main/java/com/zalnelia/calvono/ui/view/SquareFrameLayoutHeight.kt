/*
 * Measures a FrameLayout with its height spec used for both dimensions, so an exact height yields
 * an equal width and a square.
 */
package com.zalnelia.calvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayoutHeight(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec) // overriding the width
    }
}
