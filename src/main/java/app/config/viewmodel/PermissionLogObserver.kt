package app.config.viewmodel

import com.zalnelia.calvono.base.Permission
import l.q.t_2

object PermissionLogObserver : t_2<Pair<Permission, Boolean>?> {
    /**
     * A null result is skipped and nothing is logged. Otherwise the permission name and flag are
     * logged.
     */
    override fun a(result: Pair<Permission, Boolean>?) {
        result?.let {
            val message = "initCalmeTiaViewModel: ${it.first.name}, ${it.second}"
            u.a.a.d.b(message)
        }
    }
}
