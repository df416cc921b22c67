package app.device

/**
 * The first commit's name of the ride session manager, as NotificationRouter imports it.
 */
typealias SessionManager = app.tellato.SessionManager
