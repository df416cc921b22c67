package app.util

/**
 * The name MediaStateReceiver and ScanResultsHandler give the app's log, app.util.log.Logger.
 */
typealias Logger = app.util.log.Logger
