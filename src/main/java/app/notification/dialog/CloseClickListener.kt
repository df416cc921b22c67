/*
 * Closes the given video notification dialog when the view it is attached to is clicked.
 */
package app.notification.dialog

import android.view.View

class CloseClickListener(private val videoFragment: VideoNotificationDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
    videoFragment.dismiss()
}
}
