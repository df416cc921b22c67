package app.feature.device

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors {
    /**
     * Disk tasks share one thread, so they run in submission order.
     */
    val diskExecutor: Executor = SingleThreadExecutor()

    init {
        // The network pool and the main-thread handler are created but not kept
        Executors.newFixedThreadPool(3)
        Handler(Looper.getMainLooper())
    }
}
