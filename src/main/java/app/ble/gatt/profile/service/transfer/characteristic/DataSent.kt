package app.ble.gatt.profile.service.transfer.characteristic

import app.ble.state.ServiceUuid

/**
 * The name under which the DataSentFeature imports its characteristic.
 */
typealias DataSent = ServiceUuid.FirmwareServiceChars.FirmwareChar
