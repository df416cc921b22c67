/*
 * Stateless singleton that only logs when a dialog is shown, so one instance serves every dialog.
 */
package app.help.ui

import android.content.DialogInterface
import timber.log.Timber

object LogShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        Timber.d("setOnShowListener")
    }

}
