/*
 * Binding contract for the change-log dialog: observable type and text for the layout, plus
 * primary and secondary click handlers.
 */
package app.ui.changelog

import android.view.View
import androidx.databinding.ObservableField
import com.zalnelia.brabetix.model.cloudconfig.ChangeLogType

interface ChangeLogDialogListener {
    val changeLogTypes: ObservableField<ChangeLogType>
    val changeLogText: ObservableField<String>
    fun onSecondaryClick(view: View)
    fun onPrimaryClick(view: View)
}
