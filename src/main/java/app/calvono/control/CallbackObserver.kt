package app.calvono.control

import androidx.lifecycle.Observer

/**
 * LiveData Observer which accepts a callback method.
 * @param callback the method which will be called with each changed value.
 */
internal class CallbackObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
    /**
     * Every value is forwarded unchanged to the callback, null included.
     */
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
