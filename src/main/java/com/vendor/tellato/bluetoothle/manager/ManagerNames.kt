package com.vendor.tellato.bluetoothle.manager

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
internal typealias BatteryRefreshTask = app.ble.control.BatteryTickHandler
internal typealias BatteryRefreshDone = app.ble.control.UnitAction
