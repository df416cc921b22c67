package app.ui.tips

import android.content.DialogInterface
import u.a.a.d

/**
 * Stateless singleton, so one instance can serve any number of dialogs; it only logs.
 */
object OnShowLogger : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        d.b("setOnShowListener")
    }
}
