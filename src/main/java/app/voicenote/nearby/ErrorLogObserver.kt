package app.voicenote.nearby

import io.reactivex.functions.Consumer

object ErrorLogObserver : Consumer<Throwable> {
    /**
     * Handles the error without rethrowing; the failed stream still terminates.
     */
    override fun accept(t: Throwable) {
        u.a.a.d.b("error -> $t")
    }
}
