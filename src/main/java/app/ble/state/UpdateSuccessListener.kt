/*
 * Singleton success callback for a location update; only logs and changes no tracker state.
 */
package app.ble.state

import com.google.android.gms.tasks.OnSuccessListener
import timber.log.Timber

object UpdateSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Timber.d("update success")
    }
}
