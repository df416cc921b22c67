package app.ble.control

import kotlinx.coroutines.delay
import no.nordicsemi.android.ble.data.Data

/**
 * Cancelling the coroutine during the delay skips the status write.
 */
internal suspend fun readState(control: MelnoliaStatusHandler) {
  // Give the device time before asking for its status
  delay(2000L)
  control.write(
    control.characteristic, Data.from(control.statusKey), control
  )
}
