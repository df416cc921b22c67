/*
 * Runs a firmware update as a text handshake on one vendor characteristic. Each text reply from
 * the device is decoded, forwarded to the listener, then matched: OK_ERASE sends the WRITE_BIN
 * header from otaConfig, OK_WRITE streams firmware in 128-byte chunks, OK_UPLOAD sends the report
 * request. Three flags make each step fire once, and after all are set any later reply sends
 * EXECUTE. firmware and otaConfig need to be assigned before the matching replies arrive.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import app.ble.state.ServiceUuid.VendorServiceChars.VendorChar as Ota
import app.melnolia.connect.callback.DataCallback
import app.melnolia.connect.callback.MelnoliaEventListener
import app.melnolia.connect.callback.ReadWriteCharacteristic
import com.zalnelia.brabetix.model.OtaConfig
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

class OtaUpdateControl(
  tellaToManagerCallback: MelnoliaEventListener,
  write: OnCharacteristicWrite,
  read: OnCharacteristicRead
) : ReadWriteCharacteristic(Ota), DataCallback {
  var firmware: ByteArray? = null
  var otaConfig: OtaConfig? = null

  var eraseSent = false
  var writeSent = false
  var uploadSent = false
  // Other names for the three flags.
  var erased by this::eraseSent
  var uploaded by this::writeSent
  var verified by this::uploadSent

  val callback: MelnoliaEventListener = tellaToManagerCallback
  val writer = write
  val reader = read

  val eraseCommand = "APPLICATION_ERASE\r\n"
  val execute = "EXECUTE\r\n"
  val updateReport = "update_report\r\n"

  override fun onDataSent(device: BluetoothDevice, data: Data) {
    if (data.size() == 0) return
    data.value?.let {
      callback.onDataReceived(device, it)
    }
  }

  /**
   * Received data is read as text commands. Sent data is passed on as raw bytes.
   */
  override fun onDataReceived(device: BluetoothDevice, data: Data) {
    if (data.size() == 0) return
    data.getStringValue(0)?.let {
      onAsciiReceived(device, it)
      Timber.d("OTA EVENT: $it")
    }
  }

  override fun onDataReceived(device: BluetoothDevice, value: ByteArray) {
    callback.onDataReceived(device, value)
  }

  override fun onAsciiReceived(device: BluetoothDevice, value: String) {
    callback.onAsciiReceived(device, value)
    // Branch order matters: a repeated OK_ERASE fails its guard and falls through, so once all
    // three flags are set even a duplicate reply triggers EXECUTE.
    when {
      value == "OK_ERASE" && !eraseSent -> {
        eraseSent = true
        // Address and size come from otaConfig, separated by spaces and ending in CRLF like the
        // other commands.
        val writeBin = "WRITE_BIN ${otaConfig?.startingAddress} ${otaConfig?.dataByte}\r\n"
        writer(characteristic, Data.from(writeBin), this)
      }

      value == "OK_WRITE" && !writeSent -> {
        writeSent = true
        // If firmware is null the flag is still set and no chunks are sent.
        firmware?.let {
          for (i in it.indices step 128) {
            // Clip chunk
            val clippedChunk = when (i + 128 >= it.size) {
              // The last chunk runs to the end of the array; with 300 bytes the writes cover
              // 0-128, 128-256 and 256-300, the last being 44 bytes.
              true -> it.copyOfRange(i, it.size - i + i)
              else -> it.copyOfRange(i, i + 128)
            }
            writer(characteristic, Data(clippedChunk), this)
          }
        }
      }

      value == "OK_UPLOAD" && !uploadSent -> {
        uploadSent = true
        Timber.d("OK_UPLOAD OK_UPLOAD OK_UPLOAD OK_UPLOAD OK_UPLOAD")
        writer(characteristic, Data.from(updateReport), this)
      }

      eraseSent && writeSent && uploadSent -> {
        writer(characteristic, Data.from(execute), this)
      }

      else -> {
      }
    }
  }
}
