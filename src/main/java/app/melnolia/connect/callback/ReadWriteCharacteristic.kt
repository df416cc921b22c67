/*
 * Characteristic handler base that gets both received-data and data-sent callbacks. A bare UUID is
 * wrapped in an anonymous Identified subclass.
 */
package app.melnolia.connect.callback

import app.ble.state.Identified
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.callback.DataSentCallback
import java.util.UUID

abstract class ReadWriteCharacteristic(tellaToChar: Identified) :
    CharacteristicHandler(tellaToChar),
    ProfileDataCallback,
    DataSentCallback {
    constructor(uuid: UUID) : this(object : Identified(uuid) {})
}
