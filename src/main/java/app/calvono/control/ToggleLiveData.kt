package app.calvono.control

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A LiveData of itself that holds one flag, which is off by default.
 */
class ToggleLiveData : MutableLiveData<ToggleLiveData>() {
    var enabled: Boolean = false

}
