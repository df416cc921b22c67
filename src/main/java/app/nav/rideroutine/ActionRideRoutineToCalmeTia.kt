/*
 * Navigation directions for the action from the ride routine fragment to calmeTiaFragment, with
 * the Permission passed under "permission".
 */
package app.nav.rideroutine

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import java.io.Serializable

data class ActionRideRoutineToCalmeTia(val permission: Permission) :
	NavDirections {
	override fun getActionId(): Int =
		R.id.action_rideRoutineFragment_to_calmeTiaFragment

	/**
	 * The casts are unchecked by the compiler, hence the suppression; the class checks before them
	 * decide which one runs.
	 */
	@Suppress("CAST_NEVER_SUCCEEDS")
	override fun getArguments(): Bundle {
		val result = Bundle()
		// Parcelable is preferred; an enum Permission is Serializable via java.lang.Enum and so is
		// stored with putSerializable.
		if (Parcelable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putParcelable("permission", this.permission as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putSerializable("permission", this.permission as Serializable)
		} else {
			// Thrown for every instance when the Permission class implements neither interface, as
			// the test looks only at the class.
			throw
				UnsupportedOperationException(
					Permission::class.java.name +
						" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	override fun toString(): String =
		"ActionRideRoutineFragmentToCalmeTiaFragment(permission=$permission)"
}
