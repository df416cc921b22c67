package app.calvono.control

import androidx.lifecycle.LiveData

/**
 * A LiveData of itself that holds one flag, which is off by default.
 */
class ToggleLiveData : LiveData<ToggleLiveData>() {
    var enabled: Boolean = false

}
