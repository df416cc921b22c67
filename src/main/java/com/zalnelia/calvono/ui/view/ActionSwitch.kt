/*
 * Switch that sets userTriggered only while the base class handles a touch event or click, so
 * change listeners fired inside those calls can tell user toggles from changes made in code.
 */
package com.zalnelia.calvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Switch

class ActionSwitch(context: Context, attrs: AttributeSet?) : Switch(context, attrs) {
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
