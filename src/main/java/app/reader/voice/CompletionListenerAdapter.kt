/*
 * Wraps a lambda as MediaPlayer's completion listener, passing the finished player straight
 * through.
 */
package app.reader.voice

import android.media.MediaPlayer

class CompletionListenerAdapter(private val callback: (MediaPlayer?) -> Unit) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        callback(player)
    }
}
