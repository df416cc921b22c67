/*
 * A singleton () -> Unit that does nothing when invoked.
 */
package app.ble.control

/**
 * No-op action.
 */
internal object UnitAction : () -> Unit {
    override fun invoke() {
    }
}
