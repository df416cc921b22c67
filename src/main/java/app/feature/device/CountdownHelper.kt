/*
 * Wraps one Android CountDownTimer so a countdown can be started, restarted or cancelled, and
 * whether it is still going can be read. Every start alias funnels into start, which cancels any
 * active timer before building a new one. At most one timer from this helper therefore ticks at a
 * time, and running is cleared on cancel or when the timer finishes.
 */
package app.feature.device

import android.os.CountDownTimer

class CountdownHelper {

    private var countDownTimer: CountDownTimer? = null

    var running: Boolean = false
        private set
    val isRunning get() = running

    fun stop() = cancel()

    fun cancel() {
        this.countDownTimer?.cancel()
        this.running = false
    }

    fun debounce(millisInFuture: Long, countDownInterval: Long, onTimerTick: (Long) -> Unit, onTimerFinish: () -> Unit) = start(millisInFuture, countDownInterval, onTimerTick, onTimerFinish)
    fun start2(millisInFuture: Long, countDownInterval: Long, y: (Long) -> Unit, onTimerFinish: () -> Unit) = start(millisInFuture, countDownInterval, y, onTimerFinish)
    fun schedule(millisInFuture: Long, countDownInterval: Long, onTimerTick: (Long) -> Unit, onTimerFinish: () -> Unit) = start(millisInFuture, countDownInterval, onTimerTick, onTimerFinish)

    fun start(millisInFuture: Long, countDownInterval: Long, onTimerTick: (Long) -> Unit, onTimerFinish: () -> Unit) {
        // Cancelling first keeps the replaced timer from firing its tick or finish callbacks after
        // its reference is overwritten.
        this.cancel()
        this.countDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onFinish() {
                onTimerFinish.invoke()
                // Cleared after the callback, so isRunning still reads true inside onTimerFinish.
                this@CountdownHelper.running = false
            }

            override fun onTick(millisUntilFinished: Long) {
                onTimerTick.invoke(millisUntilFinished)
            }
        }.start()
        this.running = true
    }
}
