/*
 * Success callback for the insert task: logs, then sets the owning tracker's saved flag so later
 * fixes are sent as updates.
 */
package app.ble.state

import com.google.android.gms.tasks.OnSuccessListener
import timber.log.Timber

class InsertSuccessListener<TResult>(private val owner: LiveLocationTracker) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Timber.i("inserted into database successfully")
        owner.saved = true
    }
}
