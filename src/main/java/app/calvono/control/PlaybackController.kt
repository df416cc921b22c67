package app.calvono.control

import androidx.lifecycle.LiveData
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData

class PlaybackController(val context: Context, val playMusic: () -> Unit, val pauseMusic: () -> Unit) {

    val state = PlaybackState()
    var toast: Toast? = null
    val counter get() = state
    fun onPause() = pauseMusic()
    fun onPlay() = playMusic()

    /**
     * These are plain fields with no setters, so changing them notifies no observer.
     */
    class PlaybackState : MutableLiveData<PlaybackState>() {
        var playing = false
        var position: Int = 0
        var remaining by this::position
        var active by this::playing
    }

}
