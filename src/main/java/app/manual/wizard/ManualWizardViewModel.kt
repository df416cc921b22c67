package app.manual.wizard

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.manual.detail.adapter.ManualDetailAdapter
import com.zalnelia.brabetix.model.UserManual

/***********************************************************************************************
 * A view model class used to contain and manage app data.
 */
class ManualWizardViewModel : ViewModel() {

    //********************************************************************************************
    // Properties

    /**
     * An adapter used to populate the steps recycler view.
     */
    val stepsAdapter = ManualDetailAdapter()

    /**
     * An observable field containing the manual selected by the user.
     */
    @JvmField
    val manualLiveData = ObservableField<UserManual>()

    /**
     * Starts as true, so bindings see the loading state before any manual is set.
     */
    @JvmField
    val loadingState = ObservableBoolean(true)
}
