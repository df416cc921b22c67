/*
 * A dialog show listener that only writes a debug log line each time the dialog is shown.
 */
package app.notification.dialog

import android.content.DialogInterface
import timber.log.Timber

object ShowLogListener: DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        Timber.d("setOnShowListener")
    }
}
