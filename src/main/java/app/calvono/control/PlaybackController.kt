/*
 * Wraps play and pause callbacks with a toast slot and a LiveData playback state whose fields
 * change without notifying observers.
 */
package app.calvono.control

import androidx.lifecycle.LiveData
import android.content.Context
import android.widget.Toast

class PlaybackController(val context: Context, val playMusic: () -> Unit, val pauseMusic: () -> Unit) {

    val state = PlaybackState()
    var toast: Toast? = null
    val counter get() = state
    fun onPause() = pauseMusic()
    fun onPlay() = playMusic()

    class PlaybackState : LiveData<PlaybackState>() {
    // Made public so callers publish changes themselves.
    public override fun postValue(value: PlaybackState?) = super.postValue(value)
    public override fun setValue(value: PlaybackState?) = super.setValue(value)
        var playing = false
        var position: Int = 0
        // remaining and active delegate to position and playing.
        var remaining by this::position
        var active by this::playing
    }

}
