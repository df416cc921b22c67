package com.vendor.tellato.bluetoothle.manager

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
internal typealias BatteryRefreshTask = app.ble.control.BatteryTickHandler
internal typealias BatteryRefreshDone = app.ble.control.UnitAction
