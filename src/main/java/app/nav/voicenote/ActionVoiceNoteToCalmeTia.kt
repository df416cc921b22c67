/*
 * Navigation directions for the action from the voice note fragment to calmeTiaFragment, holding
 * one Permission sent under "permission".
 */
package app.nav.voicenote

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import java.io.Serializable

data class ActionVoiceNoteToCalmeTia(val permission: Permission) :
	NavDirections {
	/**
	 * Must equal the action id in the navigation graph; a mismatch makes navigate fail to find the
	 * action.
	 */
	override fun getActionId(): Int =
		R.id.action_voiceNoteFragment_to_calmeTiaFragment

	@Suppress("CAST_NEVER_SUCCEEDS")
	override fun getArguments(): Bundle {
		val result = Bundle()
		// Parcelable is checked first; an enum Permission falls through to the Serializable
		// branch, since java.lang.Enum implements Serializable.
		if (Parcelable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putParcelable("permission", this.permission as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(Permission::class.java)) {
			result.putSerializable("permission", this.permission as Serializable)
		} else {
			// Reached on every call when Permission is neither type, because the branch depends on
			// the class, not the value.
			throw
				UnsupportedOperationException(
					Permission::class.java.name +
						" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	override fun toString(): String =
		"ActionVoiceNoteFragmentToCalmeTiaFragment(permission=$permission)"
}
