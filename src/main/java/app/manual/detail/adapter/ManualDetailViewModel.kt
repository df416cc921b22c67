/*
 * Holds one manual row's bindable state, the item shown and its one-based number, both observable
 * by the layout.
 */
package app.manual.detail.adapter

import com.zalnelia.brabetix.model.UserManualItem

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel

class ManualDetailViewModel : ViewModel() {
    @JvmField
    val items = ObservableField<UserManualItem>()
    @JvmField
    val position = ObservableInt(0)
}
