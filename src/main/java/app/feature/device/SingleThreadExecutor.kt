/*
 * Forwards each command to one background thread, so tasks run one at a time in submission order.
 */
package app.feature.device

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class SingleThreadExecutor : Executor {
    val executor: Executor = Executors.newSingleThreadExecutor()

    override fun execute(command: Runnable) {
        executor.execute(command)
    }
}
