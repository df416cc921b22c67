/*
 * Opens a notification's detail as a dialog when its list row is tapped. The template picks both
 * the fragment tag and the dialog class, and each dark variant shares its light variant's tag and
 * dialog. The tag is first looked up in the activity's fragment manager, so a dialog of that
 * template that is already added is not shown twice. Otherwise a new dialog receives the
 * notification in its arguments and is shown under that tag.
 */
package app.notification.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.notification.dialog.NotificationMixedDialogFragment
import app.notification.dialog.NotificationPosterDialogFragment
import app.notification.dialog.TextNotificationDialog
import app.notification.dialog.VideoNotificationDialog
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData
import com.zalnelia.brabetix.model.profile.notification.AppNotification

class NotificationClickListener(
    private val adapter: NotificationAdapter,
    private val notification: AppNotification?
): View.OnClickListener{
    override fun onClick(v: View) {
        this@NotificationClickListener.apply {
            val context = v.context
            // A null notification, as from a paging placeholder, ends the click here; so does a
            // context that is not an AppCompatActivity, since then no fragment manager is found.
            val notification = notification ?: return

            (context as? AppCompatActivity)?.supportFragmentManager
                ?.let { fragmentManager ->
                    val tag = when (notification.template) {
                        // This when is an expression without an else, so it must cover every
                        // template; adding a template to the enum forces a new branch here.
                        CloudCampaignData.CloudCampaignTemplate.POSTER,
                        CloudCampaignData.CloudCampaignTemplate.POSTER_DARK ->
                            "PosterNotificationFragment"
                        CloudCampaignData.CloudCampaignTemplate.MIXED,
                        CloudCampaignData.CloudCampaignTemplate.MIXED_DARK ->
                            "MixedNotificationFragment"
                        CloudCampaignData.CloudCampaignTemplate.VIDEO,
                        CloudCampaignData.CloudCampaignTemplate.VIDEO_DARK ->
                            "VideoNotificationFragment"
                        CloudCampaignData.CloudCampaignTemplate.TEXT,
                        CloudCampaignData.CloudCampaignTemplate.TEXT_DARK ->
                            "TextNotificationFragment"
                    }
                    // This is false when no fragment has this tag or that fragment is not a
                    // DialogFragment; a dialog of a different template can still open over one
                    // that is already shown.
                    val isVisible = (fragmentManager.findFragmentByTag(
                        tag) as? DialogFragment)?.isAdded ?: false


                    if (! isVisible) {
                        // Create the notification dialog
                        when (notification.template) {
                            CloudCampaignData.CloudCampaignTemplate.POSTER,
                            CloudCampaignData.CloudCampaignTemplate.POSTER_DARK -> {
                                NotificationPosterDialogFragment()
                                    .apply {
                                        arguments = Bundle().apply {
                                            // putSerializable accepts only a Serializable value,
                                            // so AppNotification must stay Serializable; every
                                            // dialog receives it under the same key.
                                            putSerializable("notification", notification)
                                        }
                                        // Showing the dialog under the same tag that was looked up
                                        // is what lets the isVisible check find it on the next
                                        // tap.
                                        this.show(fragmentManager, tag)
                                    }
                            }
                            CloudCampaignData.CloudCampaignTemplate.MIXED,
                            CloudCampaignData.CloudCampaignTemplate.MIXED_DARK -> {
                                NotificationMixedDialogFragment()
                                    .apply {
                                        arguments = Bundle().apply {
                                            putSerializable("notification", notification)
                                        }
                                        this.show(fragmentManager, tag)
                                    }
                            }
                            CloudCampaignData.CloudCampaignTemplate.VIDEO,
                            CloudCampaignData.CloudCampaignTemplate.VIDEO_DARK -> {
                                // Same argument and tag steps as the other branches; only the
                                // dialog class differs.
                                VideoNotificationDialog().apply {
                                    arguments = Bundle().apply {
                                        putSerializable("notification", notification)
                                    }
                                    this.show(fragmentManager, tag)
                                }

                            }
                            CloudCampaignData.CloudCampaignTemplate.TEXT,
                            CloudCampaignData.CloudCampaignTemplate.TEXT_DARK -> {
                                TextNotificationDialog()
                                    .apply {
                                        arguments = Bundle().apply {
                                            putSerializable("notification", notification)
                                        }

                                        this.show(fragmentManager, tag)
                                    }

                            }
                        }
                    }
                }
        }
    }
}
