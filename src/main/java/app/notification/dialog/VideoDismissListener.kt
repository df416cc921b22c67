/*
 * Handles the fullscreen video dialog being closed by moving the player back into the fragment's
 * inline container, leaving fullscreen and restoring portrait orientation. It shares the player
 * holder with VideoFullscreenCallbacks, so whichever side moves the player back also updates the
 * holder for the other.
 */
package app.notification.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import com.zalnelia.calvono.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.jvm.internal.Ref
import timber.log.Timber

class VideoDismissListener(
    private val videoFragment: VideoNotificationDialog,
    private val playerRef: Ref.ObjectRef<YouTubePlayerView>,
    private val dialog: Dialog
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        Timber.d("setOnDismissListener")
        val currentPlayer = dialog.findViewById<YouTubePlayerView>(R.id.ytPlayer)
        // The player is found in the dialog only while it is still placed there; if the fullscreen
        // exit callback already moved it back, this lookup returns null and nothing runs twice.
        if (currentPlayer != null) {
            playerRef.element = currentPlayer
            VideoNotificationDialog.reparentView(videoFragment, playerRef.element!!, videoFragment.binder.cvYtContainer)
            playerRef.element!!.exitFullScreen()

            // reset orientation
            videoFragment.requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
