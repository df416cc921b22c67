/*
 * Moves the YouTube player view into a dialog when the player enters full screen, and back into
 * the fragment's cvYtContainer when it leaves, changing the activity's orientation each way.
 * playerRef holds the player view between the two calls.
 */
package app.ui.tips

import android.app.Dialog
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.widget.FrameLayout
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.newui.tips.TipsDetailedVideoFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import kotlin.jvm.internal.Ref

class FullscreenCallback(
        private val fragment: TipsDetailedVideoFragment,
        private val playerRef: Ref.ObjectRef<YouTubePlayerView>,
        private val dialog: Dialog
) : YouTubePlayerFullScreenListener {

    override fun onYouTubePlayerExitFullScreen() {
        // If the dialog holds no view with this id, exit does nothing.
        dialog.findViewById<YouTubePlayerView?>(R.id.ytPlayer)?.also { released ->
            playerRef.element = released
            // The view is moved out before the dialog is dismissed.
            fragment.reparentView(released, fragment.binder.cvYtContainer)
            dialog.dismiss()
            fragment.requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT

        }
    }

    override fun onYouTubePlayerEnterFullScreen() {
        fragment.requireActivity().requestedOrientation = SCREEN_ORIENTATION_FULL_SENSOR

        FrameLayout(fragment.requireContext()).also { fl ->
            fl.id = R.id.vpContainer
            fragment.reparentView(playerRef.element, fl)
            dialog.setContentView(fl)
            dialog.show()
            // playerRef must hold a view here, or !! throws.
            playerRef.element!!.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
                // Runs once the player is ready, so play is not sent earlier.
                override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                    youTubePlayer.play()
                }
            })
        }
    }
}
