/*
 * Declares the observable title, description, image, buttons and click handler that a bound
 * notification view reads; NotificationDetailViewModel implements it.
 */
package app.notification.detail

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData

interface NotificationContentSource {

    fun onActionClick(view: View)
    val buttons: ObservableArrayList<CloudCampaignData.CloudCampaignButtonData>
    val title: ObservableField<String?>
    val description2: ObservableField<String?>
    val images2: ObservableField<String?>
}
