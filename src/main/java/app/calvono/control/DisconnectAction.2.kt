package app.calvono.control

/**
 * A callback that puts the given manager back into DISCONNECTED state.
 */
class DisconnectAction(private val m: BluetoothConnectionManager) : () -> Unit {
    override fun invoke() {
        m.setState(BluetoothConnectionManager.ConnectionState.DISCONNECTED)
    }
}
