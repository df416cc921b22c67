package app.ble.gatt.profile.service.battery.characteristic

import app.ble.state.ServiceUuid

/**
 * The name under which the BatteryLevelFeature imports its characteristic.
 */
typealias BatteryLevel = ServiceUuid.BatteryServiceChars.ServiceConfigHolder
