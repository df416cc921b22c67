package com.zalnelia.calvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import l.b.h.r_2

class ActionRadioButton(context: Context, attrs: AttributeSet?) : r_2(context, attrs) {
    /**
     * userTriggered is true only while touch or click handling runs, so listeners fired inside can
     * tell user input from code.
     */
    var userTriggered = false
        private set


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        userTriggered = true
        return super.onTouchEvent(event).also {
            userTriggered = false
        }
    }

    override fun performClick(): Boolean {
        userTriggered = true
        return super.performClick().also {
            userTriggered = false
        }
    }
}
