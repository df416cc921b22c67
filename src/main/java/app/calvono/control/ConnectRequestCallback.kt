package app.calvono.control

import android.bluetooth.BluetoothDevice

internal object ConnectRequestCallback : q.a.a.a.h1.h {

    /**
     * Only logs the address; connection state is left unchanged.
     */
    override fun a(it: BluetoothDevice) {
        u.a.a.d.b("Connection request done: ${it.address}")
    }
}
