/*
 * Full-screen dialog for a poster-style AppNotification read from the "notification" argument. Its
 * lifecycle matches the mixed dialog: onCreate loads the argument and injects, onCreateView
 * inflates a CampaignBindingBase, and onActivityCreated binds the activity-scoped
 * NotificationDetailViewModel. It also fills the poster list from that ViewModel. The close button
 * dismisses the dialog, and both cancel and dismiss mark the notification as viewed.
 */
package app.notification.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.data.user.repo.UserRepository
import app.di.injector.inject
import app.notification.detail.NotificationDetailViewModel
import app.ui.binding.CampaignBindingBase
import com.zalnelia.calvono.BluApp
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData.CloudCampaignTemplate
import com.zalnelia.brabetix.model.profile.notification.AppNotification

class NotificationPosterDialogFragment : DialogFragment() {

	lateinit var binder : CampaignBindingBase
    var notification:AppNotification? = null
	lateinit var userData: UserRepository
	lateinit var viewModel: NotificationDetailViewModel

	/**
	 * If the template is one of the four *_DARK values, the first style is used; otherwise,
	 * including when notification or its template is null, the second style is used.
	 */
	override fun getTheme(): Int {
		return if ( arrayOf(CloudCampaignTemplate.POSTER_DARK,CloudCampaignTemplate.MIXED_DARK,CloudCampaignTemplate.VIDEO_DARK,CloudCampaignTemplate.TEXT_DARK).contains(notification?.template)) {
			// Forces the dialog to be fullscreen
			R.style.AppTheme_FullScreenDialog
		} else R.style.AppTheme_FullScreenDialog_Dark
	}


	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Shared with the activity, so the poster adapter and notification state are the same
		// instance other fragments in that activity see.
		viewModel = ViewModelProvider(  this.requireActivity()).get(NotificationDetailViewModel::class.java)

		binder.setItem (viewModel)
		binder.closeButton.setOnClickListener(NotificationPosterDismissListener( this ) )

        notification?.let {
			viewModel.setNotification(it)
			// The poster list gets its adapter only when a notification arrived in the arguments;
			// without one, rvContainer stays empty.
			binder.rvContainer.adapter = viewModel.posterAdapter
        }

	}

	private fun recordDismissal() {
		// This guard skips marking the notification as viewed, rather than throwing, if injection
		// has not set userData; a missing notification or id also records nothing.
		if(::userData.isInitialized)
		{
			notification?.id?.let {
				userData.notificationRepository.markViewed(it,System.currentTimeMillis())
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        // This is set before the dialog is built, so getTheme already sees the template.
        notification = arguments?.getSerializable("notification") as AppNotification?
        BluApp.getComponent(requireContext()).inject(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val binder_ = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_notification_dialog_poster,container,false) as ViewDataBinding
		// The cast throws ClassCastException if the layout's generated binding is not a
		// CampaignBindingBase.
		binder = binder_ as CampaignBindingBase
		return binder.root
	}

	override fun onCancel(dialog: DialogInterface) {
		recordDismissal()
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)

		recordDismissal()
	}

	// The dismiss listener's call; (false, false) is what dismiss() does.
	fun dismissInternal(allowStateLoss: Boolean, @Suppress("UNUSED_PARAMETER") fromOnDismiss: Boolean) = if (allowStateLoss) dismissAllowingStateLoss() else dismiss()

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
