/*
 * Turns notifications from the buttons characteristic into mode events. onDataReceived reads the
 * first byte, maps 1 to 5 onto the ModeCode modes and passes any match through
 * onCharacteristicChanged to the listener given at construction. Other values are only logged, and
 * writes are ignored.
 */
package app.ble.control

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import app.ble.state.ModeCode
import app.ble.state.ServiceUuid
import app.melnolia.connect.callback.CharacteristicCallback
import app.melnolia.connect.callback.MelnoliaEventListener
import app.melnolia.connect.callback.ReadWriteCharacteristic
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

/**
 * Notifier for surface tap events
 *
 * This forwards surface tap events to a binded `MelnoliaEventListener`
 */
@SuppressLint("MissingPermission")
internal class ButtonHandler(
    callback: MelnoliaEventListener, val writeAction: BleWriteFunction
) : ReadWriteCharacteristic(ServiceUuid.MainService.BUTTONS.uuid), CharacteristicCallback {

    private val callback: MelnoliaEventListener

    @SuppressLint("MissingPermission")
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        // An empty payload has no first byte to read, so it is dropped before decoding.
        if (data.size() == 0) return

        val button = data.getIntValue(Data.FORMAT_UINT8, 0)
        // Only the first byte counts: for example, a payload starting with 3 yields ThirdMode
        // whatever follows it.
        val state = when (button) {
            1 -> ModeCode.FirstMode
            2 -> ModeCode.SecondMode
            3 -> ModeCode.ThirdMode
            4 -> ModeCode.FourthMode
            5 -> ModeCode.FifthMode
                            else -> {
                Timber.d("Unknown button event with value: " + data.getIntValue(Data.FORMAT_UINT8, 0))
                null
            }
        }

        // Unknown values end as null here, so the listener hears only the five mapped modes.
        if (state != null) {
            onCharacteristicChanged(device, state)

            val stated =  state.javaClass.simpleName
            Timber.d("SURFACE TAP: $stated")
        }
    }

    /** Simply forward from `CharacteristicCallback` to `MelnoliaEventListener` */
    override fun onCharacteristicChanged(device: BluetoothDevice, value: ModeCode) {
        callback.onCharacteristicChanged(device, value)
    }

    /** Not handled */
    override fun onDataSent(device: BluetoothDevice, data: Data) {}

    init {
        this.callback = callback
    }
}
