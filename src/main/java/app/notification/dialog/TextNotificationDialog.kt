/*
 * Shows one app notification as a full-screen text dialog and records when the user closes it.
 * onCreate reads the notification from the fragment arguments and runs injection, and onCreateView
 * inflates the layout. onActivityCreated then binds the layout to the activity-scoped detail view
 * model and wires the close icon. Both closing paths, cancel and dismiss, go through
 * markDismissed, which stores a dismissal time through the injected repository.
 */
package app.notification.dialog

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
import com.zalnelia.calvono.databinding.FragmentNotificationDialogTextBinding
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignTemplate
import com.zalnelia.brabetix.model.profile.notification.AppNotification
import javax.inject.Inject

class TextNotificationDialog : DialogFragment() {

    @Inject
    lateinit var userData: UserRepository

    lateinit var viewModel: NotificationDetailViewModel
    lateinit var binder: FragmentNotificationDialogTextBinding

    override fun getTheme(): Int {
        val lightThemeBackgrounds = arrayOf(
            CloudCampaignTemplate.POSTER_DARK,
            CloudCampaignTemplate.MIXED_DARK,
            CloudCampaignTemplate.VIDEO_DARK,
            CloudCampaignTemplate.TEXT_DARK
        )
        // A null notification gives a null template, which is not in the array, so it selects the
        // Dark style; a TEXT_DARK template selects AppTheme_FullScreenDialog.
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
            // A notification without an id writes nothing.
            notification?.id?.let {
                userData.notificationRepository.setDismissedAt(it, System.currentTimeMillis())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing or is not an AppNotification, notification stays null, so the
        // view model gets no data and no dismissal is recorded.
        notification = arguments?.getSerializable("notification") as? AppNotification
        BluApp.getComponent(requireContext()).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // binder is already set here because onCreateView runs before onActivityCreated.
        binder.icon.setOnClickListener {
            dismiss()
        }

        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so other fragments of the same activity get this same view model
        // instance.
        viewModel = ViewModelProvider(requireActivity()).get(NotificationDetailViewModel::class.java)
        binder.summary = viewModel
        notification?.let { viewModel.setNotification(it) }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binder =
            DataBindingUtil.inflate(inflater, R.layout.fragment_notification_dialog_text, container, false)

        return binder.root
    }

    /**
     * A cancelled dialog is also dismissed, so markDismissed can run twice for one close, each
     * time with a fresh timestamp.
     */
    override fun onCancel(dialog: DialogInterface) {
        markDismissed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        markDismissed()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
