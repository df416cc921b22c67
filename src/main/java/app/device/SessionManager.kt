package app.device

/**
 * Another name of the ride session manager, as NotificationRouter imports it.
 */
typealias SessionManager = app.tellato.SessionManager
