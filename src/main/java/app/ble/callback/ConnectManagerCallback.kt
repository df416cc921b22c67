package app.ble.callback

/**
 * The name under which the characteristic features import the helmet's event listener.
 */
typealias ConnectManagerCallback = app.melnolia.connect.callback.MelnoliaEventListener
