package app.help.ui

import android.content.DialogInterface

/**
 * It holds no state, so one instance serves every FAQ dialog.
 */
object LogShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        u.a.a.d.b("setOnShowListener")
    }

}
