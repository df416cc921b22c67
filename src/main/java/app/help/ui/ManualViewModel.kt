package app.help.ui

import com.zalnelia.brabetix.model.UserManual
import l.l.l_2
import l.q.b0

/**
 * Per-row state for ManualAdapter, with each holder owning one instance.
 */
class ManualViewModel : b0() {
    val query = l_2<String>("")
    val selectedManual = l_2<UserManual>()
}
