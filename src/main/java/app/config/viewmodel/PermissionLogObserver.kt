/*
 * Logs each non-null permission and boolean pair with Timber under the initCalmeTiaViewModel label
 * and ignores null results.
 */
package app.config.viewmodel

import com.zalnelia.calvono.base.Permission
import androidx.lifecycle.Observer
import timber.log.Timber

object PermissionLogObserver : Observer<Pair<Permission, Boolean>?> {
    override fun onChanged(result: Pair<Permission, Boolean>?) {
        result?.let {
            val message = "initCalmeTiaViewModel: ${it.first.name}, ${it.second}"
            Timber.d(message)
        }
    }
}
