package app.feature

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers each set value at most once, to a single observer.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {
    /**
     * Set on every setValue and cleared by the first wrapped observer that delivers it. A consumed
     * value is not replayed when an observer re-subscribes.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Further observers still register. Whichever runs first takes the value and the rest get
        // nothing.
        if (hasActiveObservers()) {
            timber.log.Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        // Only forward a value that has not been consumed yet
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Must come before super.setValue, which dispatches to active observers at once.
        pending.set(true)
        super.setValue(t)
    }
}
