/*
 * Rebuilds the change-log dialog's navigation argument from a Bundle. It reads the optional
 * "changeLog" entry and defaults to null when the key is absent.
 */
package app.ui.changelog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnelia.brabetix.model.cloudconfig.ChangeLog
import java.io.Serializable

data class ChangeLogDialogArgs(
    val changeLog: ChangeLog? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeLogDialogArgs {
            // Sets the class loader so that the stored ChangeLog can be unmarshalled from the
            // bundle.
            bundle.setClassLoader(ChangeLogDialogArgs::class.java.classLoader)
            val __changeLog : ChangeLog?
            if (bundle.containsKey("changeLog")) {
                // ChangeLog must be Parcelable or Serializable to be read; otherwise a present key
                // throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(ChangeLog::class.java) ||
                    Serializable::class.java.isAssignableFrom(ChangeLog::class.java)) {
                    __changeLog = bundle.get("changeLog") as ChangeLog?
                } else {
                    throw UnsupportedOperationException(ChangeLog::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __changeLog = null
            }
            return ChangeLogDialogArgs(__changeLog)
        }
    }
}
