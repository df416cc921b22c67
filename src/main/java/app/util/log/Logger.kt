package app.util.log

import timber.log.Timber

/**
 * The app's debug log, written through Timber.
 */
object Logger {
    fun d(message: String) = Timber.d(message)
    fun debug(message: String) = Timber.d(message)
    fun verbose(message: String) = Timber.v(message)
}
