/*
 * Navigation directions from the config screen to the calme tia screen, carrying one Permission
 * argument under the key "permission". Equality and the hash depend only on that permission.
 */
package app.config.viewmodel

import android.os.Bundle
import android.os.Parcelable
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import java.io.Serializable
import androidx.navigation.NavDirections

class ConfigToCalmeTiaAction(val permission: Permission) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on the declared class, so the branch depends only on whether Permission
        // implements Parcelable or Serializable; Parcelable is chosen if it implements both.
        if (Parcelable::class.java.isAssignableFrom(Permission::class.java)) {
            result.putParcelable("permission", permission as Parcelable)
        } else {
            if (Serializable::class.java.isAssignableFrom(Permission::class.java)) {
                result.putSerializable("permission", permission as Serializable)
            } else {
                // Reached only when Permission implements neither interface, and then every call
                // throws.
                throw UnsupportedOperationException(Permission::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }


        return result
    }

    override fun getActionId(): Int {
        return R.id.action_configFragment_to_calmeTiaFragment
    }

    override fun equals(o: Any?): Boolean {
        return o === this || (o is ConfigToCalmeTiaAction && permission == o.permission)
    }

    /**
     * Agrees with equals, which compares only the permission.
     */
    override fun hashCode(): Int {
        var result = permission.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionConfigFragmentToCalmeTiaFragment(permission=$permission)"
    }
}
