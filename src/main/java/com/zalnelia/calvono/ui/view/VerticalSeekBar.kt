/*
 * A seek bar that routes its change callbacks through itself to an external listener. It debounces
 * user-dragged progress with a delay timer and keeps the parent from intercepting touches while a
 * finger is down. The listener is only wired once setOnSeekBarChangeListener is called, because
 * that is where this view registers itself with the base class.
 */
package com.zalnelia.calvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatSeekBar

import app.feature.device.CountdownHelper as DelayTimer
import app.ui.seekbar.LongNoOpCallbackAlt
import app.ui.seekbar.VerticalProgressAction

import timber.log.Timber

class VerticalSeekBar(context: Context, attrs: AttributeSet?) :
    AppCompatSeekBar(context, attrs),
    SeekBar.OnSeekBarChangeListener {

    private val progressDelayTimer by lazy { DelayTimer() }

    var externalChangeListener: SeekBar.OnSeekBarChangeListener? = null

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        Timber.d("onProgressChanged $progress, $fromUser")

        if (fromUser) {
            // Each new user change cancels the pending action, so only the latest progress stays
            // queued.
            progressDelayTimer.cancel()
            progressDelayTimer.start(
                250, 25, LongNoOpCallbackAlt, VerticalProgressAction(
                    this, seekBar ?: this, progress
                )
            )
        }
    }

    /**
     * Start of tracking user interaction
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        Timber.d("onStartTrackingTouch")

        externalChangeListener?.onStartTrackingTouch(seekBar)
    }

    /**
     * User stopped interacting with seekBar
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        Timber.d("onStopTrackingTouch ${seekBar?.progress}")

        externalChangeListener?.onStopTrackingTouch(seekBar)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Timber.d("onTouchEvent ${event?.action}")
        // keep the parent from stealing the gesture while dragging
        when (event?.action) {
            // On ACTION_DOWN the parent is told not to intercept, so a scrolling container cannot
            // take over the drag. ACTION_UP lets it intercept again.
            MotionEvent.ACTION_UP -> {
                this.parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_DOWN -> {
                this.parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setEnableTouch(enableTouch: Boolean) {
        Timber.d("enableTouch $enableTouch")
    }

    override fun setOnSeekBarChangeListener(onSeekBarChangeListener: OnSeekBarChangeListener) {
        this.externalChangeListener = onSeekBarChangeListener
        // Registering this view is what routes the base callbacks into onProgressChanged and the
        // tracking methods here.
        super.setOnSeekBarChangeListener(this)
    }

    @Keep
    override fun setProgress(progress: Int) {
        // Unlike SmoothSeekBar's version, progress is set at once, with no animation.
        super.setProgress(progress)
    }
}
