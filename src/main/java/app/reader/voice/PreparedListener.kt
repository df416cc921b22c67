/*
 * Forwards MediaPlayer prepared events to a lambda, passing the possibly null player through
 * unchanged.
 */
package app.reader.voice

import android.media.MediaPlayer

class PreparedListener(private val callback: (MediaPlayer?) -> Unit) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer?) = callback(mediaPlayer)
}
