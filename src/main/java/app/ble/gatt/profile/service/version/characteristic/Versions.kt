package app.ble.gatt.profile.service.version.characteristic

import app.ble.state.ServiceUuid

/**
 * The names under which the features import their characteristics.
 */
typealias FirmwareVersion = ServiceUuid.DeviceInfoServiceChars.FirmwareRevisionChar
typealias HardwareVersion = ServiceUuid.DeviceInfoServiceChars.HardwareRevisionChar
