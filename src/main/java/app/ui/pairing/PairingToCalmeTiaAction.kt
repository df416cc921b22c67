/*
 * Navigation direction from pairing to the calme-tia screen that carries a required Permission in
 * the bundle under "permission".
 */
package app.ui.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import java.io.Serializable

data class PairingToCalmeTiaAction(
    val permission: Permission
) : NavDirections {
    override fun getActionId(): Int = R.id.action_pairingFragment_to_calmeTiaFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Permission is non-null here, so the casts are non-nullable, and Parcelable wins when the
        // type is both. Unlike the change-log actions, an unsupported type throws
        // UnsupportedOperationException instead of leaving the argument out.
        if (Parcelable::class.java.isAssignableFrom(Permission::class.java)) {
            result.putParcelable("permission", this.permission as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Permission::class.java)) {
            result.putSerializable("permission", this.permission as Serializable)
        } else {
            throw UnsupportedOperationException(Permission::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override fun toString(): String = "ActionPairingFragmentToCalmeTiaFragment(permission=$permission)"
}
