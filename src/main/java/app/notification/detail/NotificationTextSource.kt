/*
 * Declares the title, description, buttons and click handler that a bound view reads, a subset
 * shared with the media and content interfaces.
 */
package app.notification.detail

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData

interface NotificationTextSource {

    fun onActionClick(view: View)
    val buttons: ObservableArrayList<CloudCampaignData.CloudCampaignButtonData>
    val title: ObservableField<String?>
    val description2: ObservableField<String?>
}
