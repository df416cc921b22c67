/*
 * Returns a new ToggleLiveData on every invocation.
 */
package app.calvono.control

internal object ScanResultFactory : () -> ToggleLiveData {
    override fun invoke(): ToggleLiveData = ToggleLiveData()
}
