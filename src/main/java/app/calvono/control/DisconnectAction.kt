package app.calvono.control

/**
 * Action delegate for disconnecting from the connected device.
 */
class DisconnectAction(private val manager: BluetoothConnectionManager) : () -> Unit {
    /**
     * Delegates to the manager, which sets DISCONNECTING before sending its request.
     */
    override fun invoke() {
        manager.disconnect()
    }
}
