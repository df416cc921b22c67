/*
 * Declares the observable video id, title and description, plus the buttons and click handler,
 * that a bound view reads; NotificationDetailViewModel implements it alongside the overlapping
 * interfaces.
 */
package app.notification.detail

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData

interface NotificationMediaSource {

    fun onActionClick(view: View)
    val buttons: ObservableArrayList<CloudCampaignData.CloudCampaignButtonData>
    val videoId: ObservableField<String?>
    val description2: ObservableField<String?>
    val title: ObservableField<String?>
}
