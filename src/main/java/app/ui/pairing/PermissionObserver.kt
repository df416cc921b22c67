/*
 * Casts each observed value to Pair<Permission, Boolean> and logs the permission name and flag. A
 * null value is ignored, and a non-Pair value makes the cast throw.
 */
package app.ui.pairing

import androidx.lifecycle.Observer
import com.zalnelia.calvono.base.Permission
import timber.log.Timber

object PermissionObserver : Observer<Any?> {

    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val status = (value as Pair<Permission, Boolean>?)
        status?.let {
            Timber.d("initCalmeTiaViewModel: ${status.first.name}, ${status.second}")
        }
    }

}
