/*
 * Holds state for a permission screen: the permission being shown and its PermissionState as
 * bindable fields, plus SingleEventLiveData streams for a Boolean grant result and for
 * Permission–Boolean request pairs.
 */
package app.calmetia

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.feature.SingleEventLiveData
import app.feature.device.PermissionState
import com.zalnelia.calvono.base.Permission

class CalmeTiaViewModel : ViewModel() {

    @JvmField
    val permission = ObservableField<Permission>()
    val permissionStatus = ObservableField<PermissionState>()

    val granted: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val permissionRequests: SingleEventLiveData<Pair<Permission, Boolean>> = SingleEventLiveData()
}
