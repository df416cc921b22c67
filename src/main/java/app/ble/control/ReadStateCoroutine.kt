package app.ble.control

import app.ble.control.MelnoliaStatusHandler as MelnoliaControl
import kotlinx.coroutines.delay
import no.nordicsemi.android.ble.data.Data

/**
 * Cancelling the coroutine during the delay skips the status write.
 */
internal suspend fun readState(control: MelnoliaControl) {
  // Give the device time before asking for its status
  delay(2000L)
  control.writeAction(
    control.characteristic, Data.from(control.STATUS_COMMAND), control
  )
}

@JvmName("readStateOfControl")
internal suspend fun MelnoliaControl.readState() = readState(this)
