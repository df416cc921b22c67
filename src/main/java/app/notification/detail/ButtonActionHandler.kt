/*
 * Declares the button list and click callback that a bound view uses to show and run notification
 * actions.
 */
package app.notification.detail

import android.view.View
import androidx.databinding.ObservableArrayList
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData

/**
 * Handle the button action
 */
interface ButtonActionHandler {
    val buttons: ObservableArrayList<CloudCampaignData.CloudCampaignButtonData>

    fun onActionClick(view: View)
}
