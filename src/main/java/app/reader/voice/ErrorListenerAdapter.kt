/*
 * Adapts a lambda to MediaPlayer's error listener, returning its result as whether the error
 * counts as handled.
 */
package app.reader.voice

import android.media.MediaPlayer

class ErrorListenerAdapter(private val callback: (MediaPlayer?, Int, Int) -> Boolean) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return callback(player, what, extra)
    }
}
