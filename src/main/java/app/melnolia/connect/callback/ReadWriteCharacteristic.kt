package app.melnolia.connect.callback

import app.ble.state.Identified

/**
 * A characteristic handler that implements both q.a.a.a.h1.i.a and q.a.a.a.h1.b.
 */
abstract class ReadWriteCharacteristic(tellaToChar: Identified) :
    CharacteristicHandler(tellaToChar),
    q.a.a.a.h1.i.a,
    q.a.a.a.h1.b
