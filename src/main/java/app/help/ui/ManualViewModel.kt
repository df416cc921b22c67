/*
 * Binding state for one manual row. @JvmField exposes both fields as plain fields, and query
 * starts as an empty string until bound.
 */
package app.help.ui

import com.zalnelia.brabetix.model.UserManual
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class ManualViewModel : ViewModel() {
    @JvmField
    val query = ObservableField<String>("")
    @JvmField
    val selectedManual = ObservableField<UserManual>()
}
