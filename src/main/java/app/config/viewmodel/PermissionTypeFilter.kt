/*
 * A predicate that is true only for ConnectionState, the first seekPermissions entry.
 */
package app.config.viewmodel

import com.zalnelia.calvono.base.Permission

object PermissionTypeFilter : (Permission) -> Boolean {
    override fun invoke(item: Permission): Boolean {
        return item is Permission.ConnectionState
    }
}
