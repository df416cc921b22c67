package app.data

import com.google.android.gms.tasks.OnFailureListener

class FailureListener(val callback: (Exception) -> Unit): OnFailureListener{
    /**
     * Logs, then forwards the exception unchanged to the callback.
     */
    override fun onFailure(exception: Exception) {
        u.a.a.d.b("addOnFailureListener")
        callback(exception)
    }
}
