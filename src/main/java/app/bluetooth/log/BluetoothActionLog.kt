/*
 * Records one Bluetooth action per instance: constructing it appends a timestamped comma-separated
 * line of action, label and phone-state class name to a per-device log. Equality and hashing use
 * device, action, label and state, never the time, so two entries made at different moments still
 * compare equal.
 */
package app.bluetooth.log

import android.bluetooth.BluetoothDevice
import app.ble.state.PhoneState
import app.logging.Logs
import app.logging.write
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BluetoothActionLog(
   val device: BluetoothDevice?,
   val action: String,
   val label: String?,
   val state: PhoneState) {

  // Each entry is written to a log tagged with the device address.
  init {
    Logs.forTag("action_log_" + (device?.address ?: "UNKNOWN"))
        .write(toString())
  }

  override fun toString(): String {
    return (SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        .toString() + ","
        + action + ','
        + (label ?: '-') + ','
        + state::class.java.simpleName )
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BluetoothActionLog) return false
    return device == other.device && action == other.action && label == other.label && state == other.state
  }

  override fun hashCode(): Int {
    var result: Int = this.device?.hashCode() ?: 0
    result = 31 * result + this.action.hashCode()
    result = 31 * result + (this.label?.hashCode() ?: 0)
    result = 31 * result + this.state.hashCode()
    return result
  }
}
