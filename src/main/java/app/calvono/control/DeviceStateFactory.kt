/*
 * Returns a new DeviceStateLiveData on every invocation.
 */
package app.calvono.control

internal object DeviceStateFactory : () -> DeviceStateLiveData {
    override fun invoke(): DeviceStateLiveData = DeviceStateLiveData()
}
