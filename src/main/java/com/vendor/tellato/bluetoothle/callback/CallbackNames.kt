package com.vendor.tellato.bluetoothle.callback

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
typealias CalvoNoCallback = app.melnolia.connect.callback.MelnoliaEventListener
