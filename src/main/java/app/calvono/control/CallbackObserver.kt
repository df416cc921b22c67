package app.calvono.control

/**
 * LiveData Observer which accepts a callback method.
 * @param callback the method which will be called with each changed value.
 */
internal class CallbackObserver(private val callback: (Any?) -> Unit) : l.q.t_2<Any?> {
    /**
     * Every value is forwarded unchanged to the callback, null included.
     */
    override fun a(t: Any?) {
        callback(t)
    }
}
