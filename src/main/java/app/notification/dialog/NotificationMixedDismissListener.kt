/*
 * Click listener that closes a NotificationMixedDialogFragment through dismissInternal, without
 * allowing state loss.
 */
package app.notification.dialog

import android.view.View

class NotificationMixedDismissListener(val dialog:NotificationMixedDialogFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissInternal(false,false)
    }
}
