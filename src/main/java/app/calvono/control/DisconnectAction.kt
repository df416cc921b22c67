package app.calvono.control

/**
 * Action delegate for disconnecting from the connected device.
 * A callback that puts the given manager back into DISCONNECTED state.
 */
class DisconnectAction(private val manager: BluetoothConnectionManager) : () -> Unit {
    /**
     * Delegates to the manager, which sets DISCONNECTING before sending its request.
     * Then it puts the manager back into DISCONNECTED, which restarts scanning.
     */
    override fun invoke() {
        manager.disconnect()
        manager.setState(BluetoothConnectionManager.ConnectionState.DISCONNECTED)
    }
}
