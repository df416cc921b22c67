/*
 * Handles the player's fullscreen changes by moving the view between a row and a dialog. Entering
 * allows sensor rotation and wraps the player from the shared ref in a new FrameLayout, which
 * becomes the dialog's content. It then shows the dialog and starts playback once the player is
 * ready. Exiting finds the player in the dialog, moves it back into the row and dismisses the
 * dialog, then locks portrait.
 */
package app.help.ui

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.widget.FrameLayout
import com.zalnelia.calvono.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import kotlin.jvm.internal.Ref

class PlayerReadyListener(
    val adapter: FaqAdapter,
    val holder: FaqAdapter.FaqViewHolder,
    val ref: Ref.ObjectRef<YouTubePlayerView>,
    val dialog: Dialog
) :
    YouTubePlayerFullScreenListener {
    override fun onYouTubePlayerExitFullScreen() {
        dialog.findViewById<YouTubePlayerView>(R.id.ytPlayer)?.run {
            ref.element = this

            FaqAdapter.reparentView(
                adapter,
                ref.element as YouTubePlayerView,
                holder.binder.cvYtContainer
            )

            // Dismissing fires the dismiss listener, which finds no player left in the dialog, so
            // the return is not repeated.
            dialog.dismiss()
            (holder.binder.root.context as? AppCompatActivity)?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    override fun onYouTubePlayerEnterFullScreen() {
        (holder.binder.root.context as? AppCompatActivity)?.setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        )
        val frameLayout = FrameLayout(holder.binder.root.context)
        frameLayout.id = R.id.vpContainer
        // The move must precede setContentView, because the view needs to leave its old parent
        // first. Whatever the ref holds must therefore still be attached.
        FaqAdapter.reparentView(adapter, ref.element as YouTubePlayerView, frameLayout)

        dialog.setContentView(frameLayout)
        dialog.show()
        ref.element.getYouTubePlayerWhenReady(PlayVideoListener())
    }

    class PlayVideoListener :
        YouTubePlayerCallback {

        override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
            youTubePlayer.play()
        }

    }

}
