/*
 * Returns a new FanStateLiveData on every invocation.
 */
package app.calvono.control

internal object MediaStateFactory : () -> FanStateLiveData {
    override fun invoke(): FanStateLiveData = FanStateLiveData()
}
