/*
 * Holds the details of one AppNotification as observable fields for data binding. setNotification
 * clears the fields it manages and then refills them from the given notification. It loads the
 * poster list only for mixed and poster templates. The four interfaces declare identical members,
 * so one override satisfies all of them. onActionClick reads the stored notification back to
 * launch an action.
 */
package app.notification.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.notification.list.PosterAdapter
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData
import com.zalnelia.brabetix.model.profile.notification.AppNotification
import timber.log.Timber

class NotificationDetailViewModel: ViewModel(),
    ButtonActionHandler, NotificationContentSource,
    NotificationMediaSource, NotificationTextSource {

    override val title: ObservableField<String?> = ObservableField()
    val description = ObservableField<String?>()
    /**
     * These getters return the same ObservableField objects under the interface names, so setting
     * description or images updates both names.
     */
    override val description2: ObservableField<String?> get() = description
    val images = ObservableField<String?>()
    override val images2: ObservableField<String?> get() = images
    val posterAdapter = PosterAdapter()

    override val videoId = ObservableField<String?>()
    override val buttons = ObservableArrayList<CloudCampaignData.CloudCampaignButtonData>()
    val notification = ObservableField<AppNotification?>()

    fun setNotification(notification: AppNotification) {

        Timber.d("setNotification ${ notification.button.size }")

        // ObservableField.set skips notifying when the new value equals the old one, so setting
        // null first makes observers fire even for an identical notification.
        this.notification.set(null)
        title.set(null)
        description.set(null)
        videoId.set(null)

        // Reset the buttons and the poster images
        buttons.clear()
        posterAdapter.images?.clear()
        posterAdapter.notifyDataSetChanged()

        this.notification.set(notification)
        title.set(notification.body.title)
        description.set(notification.body.description)
        videoId.set(notification.media.youtubeVideoId)
        buttons.addAll(notification.button)

        if(isOneOf(arrayOf(CloudCampaignData.CloudCampaignTemplate.MIXED,
                CloudCampaignData.CloudCampaignTemplate.MIXED_DARK,
                CloudCampaignData.CloudCampaignTemplate.POSTER,
                CloudCampaignData.CloudCampaignTemplate.POSTER_DARK
            ), notification.template)) {
            // A null image list becomes empty, which leaves the poster adapter cleared.
            val imagesPoster = notification.media.images ?: arrayListOf()
            posterAdapter.apply {
                images?.clear()
                images?.addAll(imagesPoster)
                notifyDataSetChanged()
            }
            images.set(notification.media.images?.firstOrNull())
        }
    }

    override fun onActionClick(view: View) {
        notification.get()?.apply {
            // Opens the first button's action string as an ACTION_VIEW data URI; nothing starts
            // when no notification is stored or that action is null.
            button?.get(0)?.action?.let { action ->
                view.context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(action)
                })
            }
        }
    }
}

/**
 * Membership is tested with equals; for example, isOneOf(arrayOf(POSTER, MIXED), POSTER) is true.
 */
private fun <T> isOneOf(values: Array<T>, value: T) = value in values
