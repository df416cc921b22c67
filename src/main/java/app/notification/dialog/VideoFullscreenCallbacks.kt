/*
 * Moves the YouTube player between the fragment's inline container and a separate fullscreen
 * dialog as the player enters or leaves fullscreen. Entering unlocks the orientation, wraps the
 * player in a new FrameLayout that becomes the dialog's content, and starts playback. Leaving
 * moves the player back, closes the dialog and locks portrait. The player view is held in a Ref
 * shared with VideoDismissListener, so both classes act on whichever view is currently attached.
 */
package app.notification.dialog

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.widget.FrameLayout
import com.zalnelia.calvono.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import kotlin.jvm.internal.Ref

class VideoFullscreenCallbacks(
    private val videoFragment: VideoNotificationDialog,
    private val playerRef: Ref.ObjectRef<YouTubePlayerView>,
    private val dialog: Dialog
) : YouTubePlayerFullScreenListener {

    /**
     * Starts playback as soon as the player reports that it is ready.
     */
    class AutoPlayListener: YouTubePlayerCallback {
        override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
            youTubePlayer.play()
        }
    }

    override fun onYouTubePlayerEnterFullScreen() {
        videoFragment.requireActivity().requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR

        val parent = FrameLayout(videoFragment.requireContext())
        parent.id = R.id.vpContainer

        VideoNotificationDialog.reparentView(
            videoFragment,
            playerRef.element!!,
            parent,
        )

        // The content is set before show, so the dialog opens already holding the player.
        dialog.setContentView(parent)
        dialog.show()

        playerRef.element!!.getYouTubePlayerWhenReady(AutoPlayListener())
    }

    override fun onYouTubePlayerExitFullScreen() {
        val currentPlayer = dialog.findViewById<YouTubePlayerView>(R.id.ytPlayer)
        // The lookup is null when the player is not in the dialog, and in that case nothing
        // changes.
        if (currentPlayer != null) {
            playerRef.element = currentPlayer
            VideoNotificationDialog.reparentView(videoFragment, playerRef.element!!, videoFragment.binder.cvYtContainer)
            dialog.dismiss()

            // reset orientation
            videoFragment.requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
