/*
 * Adapts a callback to a byte-array OnSuccessListener, logging each success before passing on the
 * possibly null result.
 */
package app.data

import timber.log.Timber
import com.google.android.gms.tasks.OnSuccessListener

class BytesSuccessListener<TResult>(val callback: (ByteArray?) -> Unit) :
    OnSuccessListener<ByteArray> {
    override fun onSuccess(result: ByteArray?) {
        Timber.d("addOnSuccessListener")
        callback(result)
    }
}
