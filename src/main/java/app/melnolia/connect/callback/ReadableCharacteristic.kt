/*
 * Characteristic handler base for received data only, through ProfileDataCallback. A bare UUID is
 * wrapped in an anonymous Identified.
 */
package app.melnolia.connect.callback

import app.ble.state.Identified
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import java.util.UUID

abstract class ReadableCharacteristic(tellaToChar: Identified) :
    CharacteristicHandler(tellaToChar),
    ProfileDataCallback {
    constructor(uuid: UUID) : this(object : Identified(uuid) {})
}
