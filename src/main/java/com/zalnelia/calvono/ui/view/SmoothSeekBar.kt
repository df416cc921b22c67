/*
 * A seek bar that animates progress set in code and debounces progress the user drags. Setting a
 * listener stores it as externalChangeListener and registers this view with the base class, so
 * every callback passes through here first. onTouchEvent keeps userDragging current, so
 * setProgress can ignore outside updates while a finger is down.
 */
package com.zalnelia.calvono.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatSeekBar

import app.feature.device.CountdownHelper as DelayTimer
import app.ui.seekbar.LongNoOpCallback
import app.ui.seekbar.SeekBarAnimatorListener
import app.ui.seekbar.SeekBarProgressAction

import timber.log.Timber

class SmoothSeekBar(context: Context, attrs: AttributeSet?) :
    AppCompatSeekBar(context, attrs),
    SeekBar.OnSeekBarChangeListener {

    lateinit var seekBarAnimator: ValueAnimator
    private val progressDelayTimer by lazy { DelayTimer() }

    var externalChangeListener: OnSeekBarChangeListener? = null
    private var userDragging = false

    /**
     * Progress changed during user drag
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        Timber.d("onProgressChanged $progress, $fromUser")

        if (fromUser) {
            // Cancelling before restarting keeps only the latest dragged value pending, and each
            // new change restarts the timer.
            progressDelayTimer.cancel()
            progressDelayTimer.start(
                250, 25, LongNoOpCallback, SeekBarProgressAction(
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
        // The flag is updated before the base class handles the event, so any setProgress call
        // made during that handling already sees it.
        when (event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                this.userDragging = false
            }
            MotionEvent.ACTION_DOWN -> {
                this.userDragging = true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setOnSeekBarChangeListener(onSeekBarChangeListener: OnSeekBarChangeListener) {
        this.externalChangeListener = onSeekBarChangeListener
        // Without this call the base class would not notify this view, and onProgressChanged here
        // would never run.
        super.setOnSeekBarChangeListener(this)
    }

    @Keep
    override fun setProgress(progress: Int) {
        Timber.d("setProgress $progress")

        // While dragging, the call is dropped entirely and the base progress stays unchanged.
        if (userDragging.not()) {
            if (this::seekBarAnimator.isInitialized) {
                seekBarAnimator.apply {
                    // clear lingering animations
                    removeAllUpdateListeners()
                    // Cancelling the earlier animator stops it from writing an older target after
                    // the new animation starts.
                    cancel()
                }
            }
            // Animates from the current progress to the target, for example 20 to 80 over one
            // second, easing out.
            val animator = ValueAnimator.ofInt(getProgress(), progress)
            animator.apply {
                // progress update listener
                addUpdateListener(SeekBarAnimatorListener(this@SmoothSeekBar))
                // set interpolator
                interpolator = DecelerateInterpolator()
                duration = 1000
                // start animation
                start()
            }

            // reference to animator
            seekBarAnimator = animator
        }
    }

    /**
     * Sets progress directly on the base class, skipping both the drag check and the animation.
     */
    fun callSuperSetProgress(progress: Int) {
        super.setProgress(progress)
    }
}
