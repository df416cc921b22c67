/*
 * When the full-screen dialog closes, takes the player view out of it, stores it in playerRef,
 * puts it back in the fragment's cvYtContainer, leaves full screen and locks portrait. If the
 * dialog holds no such view, only the log line runs.
 */
package app.ui.tips

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.newui.tips.TipsDetailedVideoFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.jvm.internal.Ref
import timber.log.Timber

class PlayerDismissListener(
    private val fragment: TipsDetailedVideoFragment,
    private val playerRef: Ref.ObjectRef<YouTubePlayerView>,
    private val dialog: Dialog
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        Timber.d("setOnDismissListener")
        dialog.findViewById<YouTubePlayerView?>(R.id.ytPlayer)?.also { released ->
            playerRef.element = released
            fragment.reparentView(released, fragment.binder.cvYtContainer)
            released.exitFullScreen()
            fragment.requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
