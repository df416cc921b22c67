/*
 * Reads single-byte events from a control characteristic and hands each value to the shared
 * listener through its battery-level callback; bytes the app itself sent are handled the same way
 * as notifications.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import app.ble.state.ServiceUuid.ControlService.Characteristics.OtaSwitch
import app.melnolia.connect.callback.BatteryCallback
import app.melnolia.connect.callback.ReadWriteCharacteristic
import app.melnolia.connect.callback.MelnoliaEventListener
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

class OtaSwitchControl(
  tellaToManagerCallback: MelnoliaEventListener,
  write: OnCharacteristicWrite
) : ReadWriteCharacteristic(OtaSwitch), BatteryCallback {
  val callback: MelnoliaEventListener = tellaToManagerCallback
  val writer: OnCharacteristicWrite = write

  val enableValue = 0x01.toByte()

  override fun onDataSent(device: BluetoothDevice, data: Data) = onDataReceived(device, data)

  override fun onDataReceived(device: BluetoothDevice, data: Data) {
    if (data.size() == 0) return
    // The first byte is read unsigned, 0 to 255, so 0xFF arrives as 255, not -1.
    data.getIntValue(Data.FORMAT_UINT8, 0)?.let {
      callback.onBatteryLevel(device, it)
      Timber.d("OTA SWITCH EVENT: $it")
    }
  }

  override fun onBatteryLevel(device: BluetoothDevice, level: Int) {
    callback.onBatteryLevel(device, level)
  }
}
