/*
 * A self-valued LiveData with one enabled flag, published through the public setValue or
 * postValue.
 */
package app.calvono.control

import androidx.lifecycle.LiveData

class ToggleLiveData : LiveData<ToggleLiveData>() {
    public override fun postValue(value: ToggleLiveData?) = super.postValue(value)
    public override fun setValue(value: ToggleLiveData?) = super.setValue(value)
    var enabled: Boolean = false

}
