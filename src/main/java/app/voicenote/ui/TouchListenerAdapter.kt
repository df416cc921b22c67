/*
 * Adapts a Kotlin lambda to View.OnTouchListener, returning the lambda's consumed flag.
 */
package app.voicenote.ui

import android.view.MotionEvent
import android.view.View

class TouchListenerAdapter(private val handler: (View, MotionEvent) -> Boolean) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = handler(v!!, event!!)

}
