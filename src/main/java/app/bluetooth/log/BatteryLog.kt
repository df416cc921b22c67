/*
 * Records one battery reading per instance: constructing it immediately appends a timestamped
 * comma-separated line of level, fan, volume and extra to a per-device log.
 */
package app.bluetooth.log

import android.bluetooth.BluetoothDevice
import app.logging.Logs
import app.logging.write
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BatteryLog(
   val device: BluetoothDevice,
   val level: Int,
   val fan: String,
   val volume: String,
   val extra: Int) {

  // Each entry is written to a log tagged with the device address.
  init {
    Logs.forTag("battery_log_" + (device.address ?: "UNKNOWN"))
        .write(toString())
  }

  override fun toString(): String {
    // The timestamp is read at call time, so each later toString call yields a different line from
    // the one logged.
    return (SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        .toString() + "," + level + "," + fan + "," + volume + "," + extra )
  }
}
