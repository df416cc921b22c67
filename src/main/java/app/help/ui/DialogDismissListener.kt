/*
 * Returns the FAQ player to its row when the fullscreen dialog is dismissed by any means. It looks
 * up the player inside the dialog; if the player is found, it records it in the shared ref, moves
 * it back into the row's container, leaves fullscreen mode and sets portrait orientation.
 */
package app.help.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import com.zalnelia.calvono.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref
import timber.log.Timber

class DialogDismissListener(
    val adapter: FaqAdapter,
    val ref: Ref.ObjectRef<YouTubePlayerView>,
    val dialog: Dialog,
    val holder: FaqAdapter.FaqViewHolder
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        Timber.d("setOnDismissListener")

        dialog.findViewById<YouTubePlayerView>(R.id.ytPlayer)?.run {
            ref.element = this

            FaqAdapter.reparentView(
                adapter,
                ref.element as YouTubePlayerView,
                holder.binder.cvYtContainer
            )
            // Leaving fullscreen runs after the move, so the exit handler's own lookup in the
            // dialog finds no player and does nothing.
            ref.element.exitFullScreen()
            (holder.binder.root.context as? AppCompatActivity)?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }
}
