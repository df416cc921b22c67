/*
 * Click listener that closes a NotificationPosterDialogFragment through dismissInternal, without
 * allowing state loss.
 */
package app.notification.dialog

import android.view.View

class NotificationPosterDismissListener(val dialog:NotificationPosterDialogFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissInternal(false,false)
    }
}
