/*
 * Navigation direction from pairing to the change-log dialog that stores the optional ChangeLog
 * under "changeLog", so ChangeLogDialogArgs.fromBundle can restore it.
 */
package app.ui.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.cloudconfig.ChangeLog
import java.io.Serializable

data class PairingToChangeLogDialogAction(
    val changeLog: ChangeLog? = null
) : NavDirections {
    override fun getActionId(): Int = R.id.action_pairingFragment_to_changeLogDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null changeLog is still put under the key. If ChangeLog is neither Parcelable nor
        // Serializable, the key is left out, and fromBundle yields null in either case.
        if (Parcelable::class.java.isAssignableFrom(ChangeLog::class.java)) {
            result.putParcelable("changeLog", this.changeLog as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeLog::class.java)) {
            result.putSerializable("changeLog", this.changeLog as Serializable?)
        }
        return result
    }

    override fun toString(): String = "ActionPairingFragmentToChangeLogDialog(changeLog=$changeLog)"
}
