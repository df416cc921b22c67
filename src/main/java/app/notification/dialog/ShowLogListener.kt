package app.notification.dialog

import android.content.DialogInterface

/**
 * One stateless instance is shared by every dialog it is attached to.
 */
object ShowLogListener: DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        u.a.a.d.b("setOnShowListener")
    }
}
