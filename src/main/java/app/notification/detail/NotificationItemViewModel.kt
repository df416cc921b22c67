/*
 * Holds the notification shown by one list row; NotificationAdapter sets it on each bind.
 */
package app.notification.detail

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.zalnelia.brabetix.model.profile.notification.AppNotification

class NotificationItemViewModel: ViewModel() {

    val notification = ObservableField<AppNotification?>()
}
