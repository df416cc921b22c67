package app.ble.gatt.profile.service.diagnosis.characteristic

import app.ble.state.ServiceUuid

/**
 * The names under which the features import their characteristics.
 */
typealias FanDiagnosis = ServiceUuid.SecondaryServiceChars.SecondaryCharB
typealias I2cDiagnosis = ServiceUuid.SecondaryServiceChars.SecondaryCharA
typealias RebootSignal = ServiceUuid.SecondaryServiceChars.SecondaryCharC
