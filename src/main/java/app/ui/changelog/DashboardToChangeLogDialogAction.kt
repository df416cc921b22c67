/*
 * Navigation direction from the dashboard to the change-log dialog. It packs the optional
 * ChangeLog into a Bundle under "changeLog" for ChangeLogDialogArgs.fromBundle to read back.
 */
package app.ui.changelog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.cloudconfig.ChangeLog
import java.io.Serializable

data class DashboardToChangeLogDialogAction(
    val changeLog: ChangeLog? = null
) : NavDirections {
    override fun getActionId(): Int = R.id.action_dashboardFragment_to_changeLogDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first. If ChangeLog is neither Parcelable nor Serializable, the
        // bundle is returned without the key, so the dialog gets null.
        if (Parcelable::class.java.isAssignableFrom(ChangeLog::class.java)) {
            result.putParcelable("changeLog", this.changeLog as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeLog::class.java)) {
            result.putSerializable("changeLog", this.changeLog as Serializable?)
        }
        return result
    }

    override fun toString(): String = "ActionDashboardFragmentToChangeLogDialog(changeLog=$changeLog)"
}
