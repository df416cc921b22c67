package app.calvono.callbacks

import com.zalnelia.calvono.service.BluService
import java.util.concurrent.TimeUnit

/**
 * ----------------------------------------------------------------------------------------
 * RefreshTimerCallback as a tick callback of the one-year session timer, publishing the elapsed time
 * @param service the BluService currently running
 */

class RefreshTimerCallback(private val service: BluService) : (Long) -> Unit {
    override fun invoke(millisUntilFinished: Long) {
        // Elapsed time is 365 days minus the time remaining. For example, with 31,535,995,000 ms
        // left, 5,000 ms is published.
        service.lastUpdateTime.postValue(TimeUnit.DAYS.toMillis(365) - millisUntilFinished);
    }
}
