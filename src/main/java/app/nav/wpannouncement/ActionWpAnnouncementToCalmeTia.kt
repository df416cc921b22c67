/*
 * Navigation directions for the action from the wp announcement fragment to calmeTiaFragment,
 * carrying one Permission under the key "permission".
 */
package app.nav.wpannouncement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import java.io.Serializable

data class ActionWpAnnouncementToCalmeTia(val permission: Permission) :
	NavDirections {
	override fun getActionId(): Int =
		R.id.action_wpAnnouncementFragment_to_calmeTiaFragment

	/**
	 * The compiler cannot prove either cast, so the warning is suppressed; the isAssignableFrom
	 * tests guard which cast is executed.
	 */
	@Suppress("CAST_NEVER_SUCCEEDS")
	override fun getArguments(): Bundle {
		val result = Bundle()
		// Parcelable takes priority; an enum Permission is Serializable through java.lang.Enum and
		// is put with putSerializable.
		if (Parcelable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putParcelable("permission", this.permission as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putSerializable("permission", this.permission as Serializable)
		} else {
			// The test uses the Permission class only, so when it implements neither interface
			// every call ends here with an exception.
			throw
				UnsupportedOperationException(
					Permission::class.java.name +
						" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	override fun toString(): String =
		"ActionWpAnnouncementFragmentToCalmeTiaFragment(permission=$permission)"
}
