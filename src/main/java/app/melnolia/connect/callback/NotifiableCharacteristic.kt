package app.melnolia.connect.callback

import app.ble.state.Identified

/**
 * A characteristic handler that also implements q.a.a.a.h1.b.
 */
abstract class NotifiableCharacteristic(tellaToChar: Identified) :
    CharacteristicHandler(tellaToChar),
    q.a.a.a.h1.b
