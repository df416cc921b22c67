/*
 * Names the connection states, each fixed to a label string. The companion adds Paired and Lost as
 * aliases that return the ServiceConnected and ServiceDisconnected objects.
 */
package app.ble.state

sealed class ConnectionState(val label: String) {
    data object Connected : ConnectionState("CONNECTED")
    data object ServiceConnected : ConnectionState("SRV CONNECTED")
    data object ServiceDisconnected : ConnectionState("SRV DISCONNECTED")
    data object Disconnected : ConnectionState("DISCONNECTED")
    data object Failed : ConnectionState("FAILED 01")
    companion object { val Paired get() = ServiceConnected; val Lost get() = ServiceDisconnected }
}
