/*
 * Radio button that can tell user actions apart: userTriggered is true only while the base class
 * handles a touch event or click.
 */
package com.zalnelia.calvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatRadioButton

class ActionRadioButton(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs) {
    var userTriggered = false
        private set


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        userTriggered = true
        // The flag is reset after the base call returns, so checked-change listeners that run
        // inside that call see true.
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
