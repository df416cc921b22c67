package app.manual.wizard

import android.content.DialogInterface
import timber.log.Timber

/**
 * Logs when the player dialog is shown.
 */
internal object DialogShowLogger : DialogInterface.OnShowListener {
    /**
     * Only logs; showing the dialog triggers nothing else.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        Timber.d("setOnShowListener")
    }
}
