/*
 * Logs each RxJava error it receives at Timber debug level.
 */
package app.voicenote.nearby

import timber.log.Timber
import io.reactivex.functions.Consumer

object ErrorLogObserver : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.d("error -> $t")
    }
}
