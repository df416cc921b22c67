/*
 * Logs a Timber debug line whenever a dialog using it is shown.
 */
package app.ui.tips

import android.content.DialogInterface
import timber.log.Timber

object OnShowLogger : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        Timber.d("setOnShowListener")
    }
}
