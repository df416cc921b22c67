/*
 * Dismiss handler for the full-screen player dialog that puts the player view back into the
 * fragment's card container. It then takes the player out of full screen and restores portrait
 * orientation.
 */
package app.manual.wizard

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import com.zalnelia.calvono.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Handles when the player's full screen dialog is dismissed.
 */
internal class PlayerDismissListener(
    private val fragment: ManualWizardFragment,
    private val playerRef: Ref.ObjectRef<YouTubePlayerView>,
    private val dialog: Dialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        Timber.d("setOnDismissListener")
        // If the player has already been moved out of the dialog, this lookup returns null and
        // nothing runs.
        dialog.findViewById<YouTubePlayerView>(R.id.ytPlayer)?.let {
            playerRef.element = it
            fragment.moveView(playerRef.element!!, fragment.binder.cvYtContainer)
            playerRef.element!!.exitFullScreen()
            fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
