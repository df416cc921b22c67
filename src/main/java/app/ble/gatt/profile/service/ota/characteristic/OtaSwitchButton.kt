package app.ble.gatt.profile.service.ota.characteristic

import app.ble.state.ServiceUuid

/**
 * The name under which the OtaSwitchFeature imports its characteristic.
 */
typealias OtaSwitchButton = ServiceUuid.MainServiceChars.MainChar44
