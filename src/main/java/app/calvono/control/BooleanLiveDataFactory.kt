/*
 * Returns a new, empty MutableLiveData<Boolean> on every invocation.
 */
package app.calvono.control

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
