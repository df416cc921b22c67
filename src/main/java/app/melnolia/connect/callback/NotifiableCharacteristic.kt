/*
 * Characteristic handler base that also implements DataSentCallback. A bare UUID is wrapped in an
 * anonymous Identified.
 */
package app.melnolia.connect.callback

import app.ble.state.Identified
import no.nordicsemi.android.ble.callback.DataSentCallback
import java.util.UUID

abstract class NotifiableCharacteristic(tellaToChar: Identified) :
    CharacteristicHandler(tellaToChar),
    DataSentCallback {
    constructor(uuid: UUID) : this(object : Identified(uuid) {})
}
