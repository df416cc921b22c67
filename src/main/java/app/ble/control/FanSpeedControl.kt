/*
 * Tracks and sets a fan power level over one BLE characteristic. Incoming and echoed bytes go
 * through applyFanSpeed, which turns the first byte into a PowerMode, stores it in speedState and
 * forwards it with the hold flag to the listener. Outgoing requests go through writeSpeed, which
 * checks speedState first, so the stored level only changes when the device reports back.
 * speedHeld is a separate flag toggled by holdSpeed and releaseHold; the dynamic assist mode sets
 * it without writing a level.
 */
package app.ble.control

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import app.ble.state.PhoneState
import app.ble.state.PowerMode
import app.ble.state.ServiceUuid.ControlService.Characteristics.FanSpeed
import app.melnolia.connect.callback.NotificationCallback
import app.melnolia.connect.callback.MelnoliaEventListener
import app.melnolia.connect.callback.ReadWriteCharacteristic
import app.settings.modes.AssistMode
import no.nordicsemi.android.ble.data.Data
import timber.log.Timber

class FanSpeedControl(
  tellaToManagerCallback: MelnoliaEventListener,
  write: OnCharacteristicWrite,
  read: OnCharacteristicRead
) : ReadWriteCharacteristic(FanSpeed), NotificationCallback {
  override var characteristic: BluetoothGattCharacteristic? = null
  var speedHeld = false
  var pendingSpeed: PowerMode? = null

  var active = false
  var lastSpeed: PowerMode? = null
  /**
   * Delegated properties: reading or assigning lastFanSpeed reads or assigns lastSpeed, and
   * inPhoneCall does the same with active.
   */
  var lastFanSpeed by this::lastSpeed
  var inPhoneCall by this::active
  var lastFanSpeedTemp: PowerMode? = null
  val autoMode get() = speedHeld
  val callback: MelnoliaEventListener = tellaToManagerCallback
  val writer = write
  val reader = read
  val read: OnCharacteristicRead get() = reader
  val configCharacteristic get() = characteristic

  init {
    val state = PhoneState.IdleState
  }

  fun reset() {
    characteristic = null
    speedState.value = null
    pendingSpeed = null
  }

  fun applyFanSpeed(device: BluetoothDevice, data: Data) {
    // An empty payload is dropped before any byte is read.
    if (data.size() == 0) return
    // Byte 0 is read unsigned: 0 to 3 map to the four modes, and any other value, for example 7,
    // yields null, so speedState stays as it was.
    val powerMode = when (data.getIntValue(Data.FORMAT_UINT8, 0)) {
      0 -> PowerMode.OffMode
      1 -> PowerMode.RegularMode
      2 -> PowerMode.TurboMode
      3 -> PowerMode.BeastMode
      else -> null
    }
    powerMode?.let {
      // The hold flag is read before the LiveData update, so the listener gets the flag as it
      // stood when the data arrived.
      val sh = speedHeld
      // LiveData only allows setting value on the main thread.
      speedState.value = powerMode
      callback.onNotify(device, it, sh)
      Timber.d("FAN SPEED: ${it::class.java.simpleName}")
    }
  }

  override fun onDataReceived(device: BluetoothDevice, data: Data) {
    applyFanSpeed(device, data)
  }

  override fun onDataSent(device: BluetoothDevice, data: Data) {
    applyFanSpeed(device, data)
  }

  /**
   * Created lazily on first use, so reset or the first write check can be what creates it.
   */
  val speedState: MutableLiveData<PowerMode> by lazy { MutableLiveData<PowerMode>() }
  val currentSpeed get() = speedState
  fun setSpeed(speed: PowerMode) = writeSpeed(speed)
  fun setAssistMode(mode: AssistMode) = onDiscreteSpeed(mode)
  fun turnOff() = applySpeed(PowerMode.OffMode, true)

  override fun onNotify(device: BluetoothDevice, value: PowerMode, state: Boolean) {
    speedState.value = value
    callback.onNotify(device, value, state)
  }

  /**
   * Each fixed mode releases the hold and writes the matching PowerMode; DynamicMode2 only sets
   * the hold and writes nothing, so the last level stays in effect.
   */
  fun onDiscreteSpeed(discreteSpeed: AssistMode) {
    val assistMode: PowerMode?
    val isDynamic: Boolean
    when (discreteSpeed) {
      AssistMode.OffMode -> {
        assistMode = PowerMode.OffMode
        isDynamic = false
      }

      AssistMode.RegularMode -> {
        assistMode = PowerMode.RegularMode
        isDynamic = false
      }

      AssistMode.TurboMode -> {
        assistMode = PowerMode.TurboMode
        isDynamic = false
      }

      AssistMode.BeastMode -> {
        assistMode = PowerMode.BeastMode
        isDynamic = false
      }

      AssistMode.DynamicMode2 -> {
        assistMode = null
        isDynamic = true
      }
    }

    if (isDynamic) {
      holdSpeed()
    } else {
      releaseHold()
      // The non-null assertion holds because every branch that leaves isDynamic false also assigns
      // a mode.
      writeSpeed(assistMode!!)
    }
  }

  fun changeSpeed(speed: PowerMode) = writeSpeed(speed)
  fun currentSpeed() = speedState
  fun disableDynamicFan() = releaseHold()
  fun enableDynamicFan() = holdSpeed()
  val isDynamicFanOn get() = speedHeld
  fun writeSpeed(speed: PowerMode) {
    Timber.d("speed $speed")

    // Example: with TurboMode stored, a TurboMode request sends nothing; while speedState is null,
    // any request is written.
    if (speedState.value != speed) {
      // The payload is a single byte taken from the mode's value.
      writer(characteristic, Data.opCode(speed.value.toByte()), this)
    }
  }

  fun applySpeed(
    speed: PowerMode,
    dynamicBoolean: Boolean
  ) {
    // True clears the hold and false sets it, so turnOff leaves the hold cleared.
    when (dynamicBoolean) {
      true -> releaseHold()
      else -> holdSpeed()
    }

    pendingSpeed = null
    writeSpeed(speed)
  }

  fun releaseHold() {
    if (speedHeld) {
      speedHeld = false
    }
  }

  fun holdSpeed() {
    if (!speedHeld) {
      speedHeld = true
    }
  }
}
