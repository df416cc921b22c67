package app.data

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.local.BluDatabase
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** Opens the database the way the app does, from a fresh file each time. */
fun freshDatabase(): BluDatabase {
    val field = BluDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as BluDatabase?)?.close()
    field.set(null, null)
    return BluDatabase.getInstance(RuntimeEnvironment.getApplication())
}

/** Runs the block on another thread (Room refuses the main thread) and returns its result. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    val thread = Thread { result = runCatching(block) }
    thread.start()
    thread.join(10_000)
    return result!!.getOrThrow()
}

/** Waits until every task queued on the executor before this call has run. */
fun drain(executor: Executor) {
    val latch = CountDownLatch(1)
    executor.execute { latch.countDown() }
    latch.await(10, TimeUnit.SECONDS)
}

fun drain(executors: AppExecutors) = drain(executors.diskExecutor)

/** Observes until the LiveData holds a value that passes the check, letting Room's threads and the main looper run. */
fun <T> LiveData<T>.await(check: (T?) -> Boolean = { it != null }): T? {
    observeForever { }
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check(value)) return value
        Thread.sleep(20)
    }
    return value
}
