/*
 * Moves the video player view between the fragment's layout and a full-screen dialog as the player
 * enters or leaves full screen. It shares playerRef with PlayerDismissListener, so both always act
 * on the current player view, and the fragment's moveView does the reparenting. Leaving full
 * screen only works after entering, since it looks the player up inside the dialog's content.
 */
package app.manual.wizard

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.widget.FrameLayout
import com.zalnelia.calvono.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.jvm.internal.Ref

/**
 * Handles when the player becomes full screen.
 */
internal class FullscreenListener(
    private val fragment: ManualWizardFragment,
    private val playerRef: Ref.ObjectRef<YouTubePlayerView>,
    private val dialog: Dialog
) : YouTubePlayerFullScreenListener {

    override fun onYouTubePlayerExitFullScreen() {
        // If the dialog holds no view with this id, for example because the player was already
        // moved back, nothing happens.
        dialog.findViewById<YouTubePlayerView>(R.id.ytPlayer)?.let {
            playerRef.element = it
            fragment.moveView(playerRef.element!!, fragment.binder.cvYtContainer)
            // Dismissing runs PlayerDismissListener, but the player has left the dialog by then,
            // so its lookup finds nothing.
            dialog.dismiss()
            fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onYouTubePlayerEnterFullScreen() {
        fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        val container = FrameLayout(fragment.requireContext())
        container.id = R.id.vpContainer
        // The player is detached from the fragment's layout first, because a view can have only
        // one parent.
        fragment.moveView(playerRef.element!!, container)
        dialog.setContentView(container)
        dialog.show()
        // Playback resumes only once the player reports it is ready after the move.
        playerRef.element!!.getYouTubePlayerWhenReady(PlayerReadyListener())
    }

    /***********************************************************************************************
     * Handles when the player is ready.
     */
    private class PlayerReadyListener : YouTubePlayerCallback {
        override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
            youTubePlayer.play()
        }
    }
}
