package app.core.feature

import android.bluetooth.BluetoothDevice
import app.feature.isBonded as bonded
import app.feature.isBtConnected as btConnected
import app.feature.isInOtaMode as inOtaMode

// Other names of the device checks in app.feature, as BluetoothConnectionManager imports them.
fun BluetoothDevice.isBonded() = bonded()
fun BluetoothDevice.isBtConnected() = btConnected()
fun BluetoothDevice.isInOtaMode() = inOtaMode()
