/*
 * Navigation directions for the action from the ride metric fragment to calmeTiaFragment, carrying
 * one Permission under the key "permission".
 */
package app.nav.ridemetric

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import java.io.Serializable

data class ActionRideMetricToCalmeTia(val permission: Permission) :
	NavDirections {
	/**
	 * This id must match the action in the navigation graph, since the NavController resolves the
	 * destination from it.
	 */
	override fun getActionId(): Int =
		R.id.action_rideMetricFragment_to_calmeTiaFragment

	@Suppress("CAST_NEVER_SUCCEEDS")
	override fun getArguments(): Bundle {
		val result = Bundle()
		// Parcelable wins if Permission is both; an enum Permission is Serializable through
		// java.lang.Enum and lands in the next branch.
		if (Parcelable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putParcelable("permission", this.permission as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putSerializable("permission", this.permission as Serializable)
		} else {
			// Decided from the class alone, so this throws on every call when Permission is
			// neither Parcelable nor Serializable.
			throw
				UnsupportedOperationException(
					Permission::class.java.name +
						" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	override fun toString(): String =
		"ActionRideMetricFragmentToCalmeTiaFragment(permission=$permission)"
}
