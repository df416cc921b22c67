package app.data

import com.google.android.gms.tasks.OnSuccessListener

class BytesSuccessListener<TResult>(val callback: (ByteArray?) -> Unit) :
    OnSuccessListener<ByteArray> {
    /**
     * Logs, then passes the bytes on unchanged, including null.
     */
    override fun onSuccess(result: ByteArray?) {
        u.a.a.d.b("addOnSuccessListener")
        callback(result)
    }
}
