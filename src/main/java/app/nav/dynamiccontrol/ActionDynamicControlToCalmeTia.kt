/*
 * Navigation directions for the action from the dynamic control fragment to calmeTiaFragment,
 * carrying one Permission under the key "permission".
 */
package app.nav.dynamiccontrol

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import java.io.Serializable

data class ActionDynamicControlToCalmeTia(val permission: Permission) :
	NavDirections {
	override fun getActionId(): Int =
		R.id.action_dynamicControlFragment_to_calmeTiaFragment

	/**
	 * The compiler cannot prove these casts, so the warning is suppressed; the isAssignableFrom
	 * checks let only the matching cast run.
	 */
	@Suppress("CAST_NEVER_SUCCEEDS")
	override fun getArguments(): Bundle {
		val result = Bundle()
		// Parcelable is tried first; a Kotlin enum extends java.lang.Enum, which is Serializable,
		// so an enum Permission takes the second branch.
		if (Parcelable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putParcelable("permission", this.permission as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putSerializable("permission", this.permission as Serializable)
		} else {
			// The check is on the class, not the instance, so if Permission is neither type every
			// call throws.
			throw
				UnsupportedOperationException(
					Permission::class.java.name +
						" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	override fun toString(): String =
		"ActionDynamicControlFragmentToCalmeTiaFragment(permission=$permission)"
}
