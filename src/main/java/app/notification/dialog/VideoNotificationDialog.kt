/*
 * Shows one app notification with an embedded YouTube player as a full-screen dialog fragment and
 * records when it is closed. onCreate reads the notification argument and injects dependencies,
 * and onCreateView inflates the layout. onActivityCreated binds the view model, ties the player to
 * the view lifecycle, and builds a second fullscreen Dialog with its listeners. reparentView moves
 * the player view between the inline container and that dialog, and VideoFullscreenCallbacks and
 * VideoDismissListener share one Ref to the view. markDismissed stores the dismissal time and
 * releases the player, and onDestroyView tears down the fullscreen dialog.
 */
package app.notification.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.data.user.repo.UserRepository
import app.di.injector.inject
import app.notification.detail.NotificationDetailViewModel
import com.zalnelia.calvono.BluApp
import com.zalnelia.calvono.R
import com.zalnelia.calvono.databinding.FragmentNotificationDialogVideoBinding
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignTemplate
import com.zalnelia.brabetix.model.profile.notification.AppNotification
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import javax.inject.Inject
import kotlin.jvm.internal.Ref

class VideoNotificationDialog : DialogFragment() {

    companion object {
        fun reparentView(
            fragment: VideoNotificationDialog,
            videoView: View,
            container: ViewGroup
        ) {
            // The view must already have a parent or this cast fails. It is removed before being
            // added because a view can belong to only one parent at a time.
            val parent = videoView.parent as ViewGroup
            parent.removeView(videoView)
            container.addView(videoView)
        }
    }

    @Inject
    lateinit var userData: UserRepository

    lateinit var viewModel: NotificationDetailViewModel
    lateinit var binder: FragmentNotificationDialogVideoBinding

    private var fullscreenDialog: Dialog? = null

    override fun getTheme(): Int {
        val lightThemeBackgrounds = arrayOf(
            CloudCampaignTemplate.POSTER_DARK,
            CloudCampaignTemplate.MIXED_DARK,
            CloudCampaignTemplate.VIDEO_DARK,
            CloudCampaignTemplate.TEXT_DARK
        )
        // Same rule as in the text dialog: a null notification falls through to the Dark style.
        return if (notification?.template in lightThemeBackgrounds) {
            R.style.AppTheme_FullScreenDialog
        } else {
            R.style.AppTheme_FullScreenDialog_Dark
        }
    }

    var notification: AppNotification? = null

    fun markDismissed() {
        // userData is only available once injection in onCreate has run
        if (this::userData.isInitialized) {
            notification?.id?.let {
                userData.notificationRepository.setDismissedAt(it, System.currentTimeMillis())
            }
        }
        // Releases the player on every call, after any dismissal record is written.
        binder.ytPlayer.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notification = arguments?.getSerializable("notification") as? AppNotification
        BluApp.getComponent(requireContext()).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(NotificationDetailViewModel::class.java)
        binder.summary = viewModel
        binder.icon.setOnClickListener(CloseClickListener(this))
        notification?.let { viewModel.setNotification(it) }

        // The player observes the view's lifecycle, so it follows the lifecycle events of the
        // fragment's view.
        viewLifecycleOwner.lifecycle.addObserver(binder.ytPlayer)

        // A single mutable holder shared by the two listeners below, starting with the inline
        // player.
        val playerRef = Ref.ObjectRef<YouTubePlayerView>()
        playerRef.element = binder.ytPlayer

        // Built on each onActivityCreated call and kept in fullscreenDialog so that onDestroyView
        // can close it.
        val dialog =
            Dialog(this@VideoNotificationDialog.requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        fullscreenDialog = dialog

        dialog.setOnShowListener(ShowLogListener)

        dialog.setOnDismissListener(
            VideoDismissListener(this, playerRef, dialog)
        )

        binder.ytPlayer.addFullScreenListener(VideoFullscreenCallbacks(this, playerRef, dialog))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binder =
            DataBindingUtil.inflate(inflater, R.layout.fragment_notification_dialog_video, container, false)

        return binder.root
    }

    override fun onCancel(dialog: DialogInterface) {
        markDismissed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        markDismissed()
    }


    override fun onDestroyView() {
        // The dismiss listener would run after the fragment has left its activity.
        fullscreenDialog?.setOnDismissListener(null)
        fullscreenDialog?.dismiss()
        // Cleared so that a later onDestroyView does not dismiss this dialog again.
        fullscreenDialog = null
        super.onDestroyView()
    }

}
