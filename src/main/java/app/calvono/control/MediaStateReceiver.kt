/*
 * Receives media broadcasts, logs each intent's action and every extra with its class name, and
 * wraps the extras in a MediaState. Only states with a non-null duration reach the callback.
 */
package app.calvono.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.Logger

class MediaStateReceiver(private val onNewMediaStateFound: (MediaState) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.verbose(
            "onReceive -> $intent \n ${intent?.action} \n ${intent?.extras?.keySet()?.joinToString(", ")} \n ${
                intent?.let {
                    intent.extras?.let { bundle ->
                        bundle.keySet()?.map { "${intent.extras?.get(it)}:${intent.extras?.get(it)?.javaClass?.name} " }
                            ?.joinToString(", ")
                    }
                }
            }"
        )
        val mediaState = MediaState(intent)
        // Bundle.getLong gives 0 for a missing key, so duration is null only when the intent or
        // its extras are null. A broadcast without a duration extra still passes, with 0.
        if (mediaState.duration != null) {
            onNewMediaStateFound(mediaState)
        }

    }

    /**
     * Reads fixed extra keys from the intent. With a null intent, as in FanStateLiveData's
     * default, every field is null.
     */
    class MediaState(intent: Intent?) {
        val duration = intent?.extras?.getLong("duration")
        val playState = intent?.extras?.getBoolean("playstate")
        val artist = intent?.extras?.getString("artist")
        private val album = intent?.extras?.getString("album")
        val track = intent?.extras?.getString("track")
        private val position = intent?.extras?.getLong("position")

        val playing = intent?.extras?.getBoolean("playing")
        private val length = intent?.extras?.getInt("length")
        private val albumId = intent?.extras?.getString("albumId")
        private val playbackPosition = intent?.extras?.getInt("playbackPosition")

        private val id = intent?.extras?.getInt("id")
    }

}
