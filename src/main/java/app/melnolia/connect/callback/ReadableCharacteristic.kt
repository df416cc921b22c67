package app.melnolia.connect.callback

import app.ble.state.Identified

/**
 * A characteristic handler that also implements q.a.a.a.h1.i.a.
 */
abstract class ReadableCharacteristic(tellaToChar: Identified) :
    CharacteristicHandler(tellaToChar),
    q.a.a.a.h1.i.a
