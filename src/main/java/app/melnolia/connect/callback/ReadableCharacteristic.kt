package app.melnolia.connect.callback

import app.ble.state.Identified
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import java.util.UUID

/**
 * A characteristic handler that also implements ProfileDataCallback.
 */
abstract class ReadableCharacteristic(tellaToChar: Identified) :
    CharacteristicHandler(tellaToChar),
    ProfileDataCallback {
    constructor(uuid: UUID) : this(object : Identified(uuid) {})
}
