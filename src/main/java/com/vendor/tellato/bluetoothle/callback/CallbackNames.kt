package com.vendor.tellato.bluetoothle.callback

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
typealias CalvoNoCallback = app.melnolia.connect.callback.MelnoliaEventListener
